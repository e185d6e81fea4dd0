/*
 * A no-op PdfPageEvent: the PdfWriter invokes these callbacks at document, page, paragraph,
 * chapter, section and generic-tag events, and none of them draws or records anything.
 */
package unnamed;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPageEvent;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Renderer that ignores every callback. All methods except onStartPage are final, so a subclass can
 * react only to the start of a page.
 */
public class NullRenderer implements PdfPageEvent {
	public final void onOpenDocument(PdfWriter writer, Document context) { }

	/**
	 * A subclass can act only here, so any per-page work must happen when each page begins; the
	 * end-of-page hook is final and empty.
	 */
	public void onStartPage(PdfWriter writer, Document context) { }

	public final void onEndPage(PdfWriter writer, Document context) { }

	public final void onCloseDocument(PdfWriter writer, Document context) { }

	public final void onParagraph(PdfWriter writer, Document context, float firstOffset) { }

	public final void onParagraphEnd(PdfWriter writer, Document context, float progress) { }

	public final void onChapter(PdfWriter writer, Document context, float progress, Paragraph paint) { }

	public final void onChapterEnd(PdfWriter writer, Document context, float progress) { }

	public final void onSection(PdfWriter writer, Document context, float progress, int index, Paragraph drawPadding) { }

	public final void onSectionEnd(PdfWriter writer, Document context, float progress) { }

	/**
	 * Chunks carrying a generic tag get no extra drawing.
	 */
	public final void onGenericTag(PdfWriter writer, Document context, Rectangle b, String attribute) { }
}
