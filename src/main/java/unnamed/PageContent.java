/*
 * A PDF dictionary whose PatternType is set to 2, written with an identity matrix and the owner's
 * resources. The indirect reference is created on the first request and then reused, so getStream
 * can be called before write to refer to this object. write adds the resources and the current
 * matrix and then writes the dictionary under that reference.
 */
package unnamed;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;

public final class PageContent extends PdfDictionary {
   public DocumentContext owner;
   public PdfWriter writer;
   /**
    * Identity transform; a caller may change these values before write, which copies them into the
    * MATRIX entry.
    */
   public float[] matrix = new float[]{1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
   public PdfName pageName;
   public PdfIndirectReference cachedStream;

   public PageContent(DocumentContext ctx) {
      this.writer = ctx.writer;
      this.put(PdfName.PATTERNTYPE, new NumberCell(2));
      this.owner = ctx;
   }

   public final PdfIndirectReference getStream() {
      if (this.cachedStream == null) {
         this.cachedStream = this.writer.newReference();
      }

      return this.cachedStream;
   }

   private PdfIndirectReference buildResources() {
      return this.owner.resources();
   }

   public final void setPageNumber(int i) {
      // The name is P followed by the number; for example, 3 gives P3.
      this.pageName = new PdfName((new StringBuffer("P")).append(i).toString());
   }

   public final void write() throws IOException {
      this.put(PdfName.RESOURCES, this.buildResources());
      this.put(PdfName.MATRIX, new PdfArray(this.matrix));
      this.writer.writeObject(this, this.getStream());
   }

   public final ValueCodec getMediaBox() {
      return this.owner.mediaBox;
   }
}
