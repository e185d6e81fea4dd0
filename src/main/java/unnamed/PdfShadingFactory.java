/*
 * Builds a PDF type 2 function dictionary in create and writes it to the PdfWriter body on the
 * first build call, caching the resulting indirect reference. create always sets domain and
 * exponent N, and sets range, C0 and C1 only when they are non-null. build depends on create
 * having filled the dictionary, because the private constructor leaves it unset.
 */
package unnamed;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;

public final class PdfShadingFactory {

    public PdfWriter document;
    public PdfIndirectReference built;
    public PdfDictionary dictionary;

    private PdfShadingFactory(final PdfWriter document){
        this.document=document;
    }

    public final PdfIndirectReference build(){
        try{
            // Only the first call writes the dictionary; later calls return the cached reference,
            // so changes made to the dictionary afterwards are never written.
            if(built==null) built=document.addToBody(dictionary).getIndirectReference();
        }
        catch(IOException e){
            // Rethrows the checked IOException unchecked, so build declares no exceptions.
            throw new WrappedRuntimeException(e);
        }
        return built;
    }

    public static PdfShadingFactory create(final PdfWriter appendTo, final float[] domain, final float[] range, final float[] c0, final float[] c1, final float exponent){
        final PdfShadingFactory factory=new PdfShadingFactory(appendTo);
        factory.dictionary=new PdfDictionary();
        factory.dictionary.put(PdfName.FUNCTIONTYPE,new NumberCell(2));
        factory.dictionary.put(PdfName.DOMAIN,new PdfArray(domain));
        if(range!=null) factory.dictionary.put(PdfName.RANGE,new PdfArray(range));
        if(c0!=null) factory.dictionary.put(PdfName.C0,new PdfArray(c0));
        if(c1!=null) factory.dictionary.put(PdfName.C1,new PdfArray(c1));
        factory.dictionary.put(PdfName.N,new NumberCell(exponent));
        return factory;
    }

}
