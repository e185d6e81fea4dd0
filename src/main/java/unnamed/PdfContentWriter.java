/*
 * Builds PDF outline dictionaries: the root is made from a PdfWriter, and each child takes its
 * title from the joined chunk text of a Paragraph, adds itself to its parent's children list and
 * shares the parent's writer. A child's FixedWidthCell destination is bound to the writer's
 * current page when the child is created. toPdf adds the colour, flags, parent, destination,
 * action and count entries just before the dictionary is serialized.
 */
package unnamed;

import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.Chunk;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class PdfContentWriter extends PdfDictionary {
   public PdfWriter pageContext;
   public ArrayList children;
   public PdfIndirectReference font;
   public PdfContentWriter parent;
   public int textLevel;
   public boolean visible;
   private Color strokeColor;
   private FixedWidthCell clip;
   private GoToAction pattern;
   private int renderFlags;

   public PdfContentWriter(PdfWriter pageContext) {
      super(OUTLINES);
      this.children = new ArrayList();
      this.textLevel = 0;
      this.renderFlags = 0;
      this.visible = true;
      this.parent = null;
      this.pageContext = pageContext;
   }

   /**
    * Joins the content of every chunk of the paragraph into one title string; clip is assigned
    * before initChild because initChild reads it.
    */
   public PdfContentWriter(PdfContentWriter parent,
      FixedWidthCell clip, Paragraph container, boolean add) {
      this.children = new ArrayList();
      this.textLevel = 0;
      this.renderFlags = 0;
      StringBuffer text = new StringBuffer();

      Iterator chunks = container.getChunks().iterator();

      while (chunks.hasNext()) {
         Chunk chunk = (Chunk) chunks.next();
         text.append(chunk.getContent());
      }

      this.clip = clip;
      this.initChild(parent, text.toString(), add);
   }

   private void initChild(PdfContentWriter parent, String text, boolean add) {
      this.visible = add;
      this.parent = parent;
      this.pageContext = parent.pageContext;
      this.put(PdfName.TITLE, new PdfString(text, "UnicodeBig"));
      parent.addChild(this);

      // Binds the destination to the page the writer is on at construction time, and only when the
      // cell is not yet added.
      if ((this.clip != null) && (!this.clip.added)) {
         this.isVisibleIn(pageContext.getPageReference(pageContext.getCurrentPageNumber()));
      }
   }

   private boolean isVisibleIn(PdfIndirectReference context) {
      if (this.clip == null) {
         return false;
      } else {
         return this.clip.addOnce(context);
      }
   }

   /**
    * Counts ancestors recursively: the root gives 0, its child 1, a grandchild 2.
    */
   public final int depth() {
      if (this.parent == null) {
         return 0;
      } else {
         return parent.depth() + 1;
      }
   }

   public final void toPdf(PdfWriter writer, OutputStream output)
      throws IOException {
      // Black is left out; any other colour becomes 0..1 RGB components, e.g. (255, 128, 0) gives
      // [1.0, 0.502, 0.0].
      if ((this.strokeColor != null) && (!this.strokeColor.equals(Color.black))) {
         this.put(PdfName.C,
            new PdfArray(new float[] { this.strokeColor.getRed() / 255.0F,
                  this.strokeColor.getGreen() /
                  255.0F, this.strokeColor.getBlue() / 255.0F }
            )
         );
      }

      // Bit 0 of renderFlags maps to 2 and bit 1 to 1, so both bits set give 3; when neither is
      // set no FLAGS entry is written.
      int fillFlags = 0;

      if ((this.renderFlags & (1 << 0)) != 0) {
         fillFlags = 2;
      }

      if ((this.renderFlags & (1 << 1)) != 0) {
         fillFlags |= 1;
      }

      if (fillFlags != 0) {
         this.put(PdfName.FLAGS, new NumberCell(fillFlags));
      }

      // PARENT takes the parent's font field as its reference; the root has no parent, so it gets
      // no PARENT entry.
      if (this.parent != null) {
         this.put(PdfName.PARENT, parent.font);
      }

      // DEST is written only when the cell's added flag is set.
      if ((this.clip != null) && this.clip.added) {
         this.put(PdfName.DEST, this.clip);
      }

      if (this.pattern != null) {
         this.put(PdfName.ACTION, this.pattern);
      }

      // COUNT is left out while textLevel is 0; all entries are put before super.toPdf serializes
      // the dictionary.
      if (this.textLevel != 0) {
         this.put(PdfName.COUNT, new NumberCell(this.textLevel));
      }

      super.toPdf(writer, output);
   }

   private void addChild(PdfContentWriter container) {
      this.children.add(container);
   }
}
