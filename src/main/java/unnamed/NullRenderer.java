package unnamed;

/**
 * Renderer that ignores every callback. All methods except onUpdate are final, so a subclass can
 * react only to updates.
 */
public class NullRenderer implements Renderer {
	public final void onStart(PdfWriter writer, Context context) { }

	public void onUpdate(PdfWriter writer, Context context) { }

	public final void onEnd(PdfWriter writer, Context context) { }

	public final void onRemove(PdfWriter writer, Context context) { }

	public final void onTick(PdfWriter writer, Context context, float firstOffset) { }

	public final void onProgress(PdfWriter writer, Context context, float progress) { }

	public final void onPaint(PdfWriter writer, Context context, float progress, Padded paint) { }

	public final void onSettle(PdfWriter writer, Context context, float progress) { }

	public final void onDraw(PdfWriter writer, Context context, float progress, int index, Padded drawPadding) { }

	public final void onFinish(PdfWriter writer, Context context, float progress) { }

	public final void onAttribute(PdfWriter writer, Context context, Element b, String attribute) { }
}
