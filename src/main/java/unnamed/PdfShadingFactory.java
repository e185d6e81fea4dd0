package unnamed;

import java.io.IOException;

public final class PdfShadingFactory {

    public PdfWriter document;
    public PageReference built;
    public PdfDictionary dictionary;

    private PdfShadingFactory(final PdfWriter document){
        this.document=document;
    }

    /**
     * The dictionary is added to the writer only once. Later calls return the cached reference. On
     * IOException nothing is cached, so a retry adds it again.
     */
    public final PageReference build(){
        try{
            if(built==null) built=document.addObject((PdfObject)dictionary).getReference();
        }
        catch(IOException e){
            throw new WrappedRuntimeException(e);
        }
        return built;
    }

    /**
     * Shading type 2 is the PDF axial shading. A null domain, function or extend array leaves that
     * entry out of the dictionary.
     */
    public static PdfShadingFactory create(final PdfWriter appendTo, final float[] coords, final float[] domain, final float[] function, final float[] extend, final float bitsPerCoord){
        final PdfShadingFactory factory=new PdfShadingFactory(appendTo);
        factory.dictionary=new PdfDictionary();
        factory.dictionary.put(PdfName.SHADING_TYPE,new NumberCell(2));
        factory.dictionary.put(PdfName.COORDS,new ColorComponents(coords));
        if(domain!=null) factory.dictionary.put(PdfName.DOMAIN,new ColorComponents(domain));
        if(function!=null) factory.dictionary.put(PdfName.FUNCTION,new ColorComponents(function));
        if(extend!=null) factory.dictionary.put(PdfName.EXTEND,new ColorComponents(extend));
        factory.dictionary.put(PdfName.BITS_PER_COORDINATE,new NumberCell(bitsPerCoord));
        return factory;
    }

}
