/*
 * Lays text out through a list of Column shapes with an iText ColumnText until ColumnText reports
 * no text left. It fills one column, moves to the next, and starts a new page once every column is
 * full. A -1 in maxHeight, columnTop or firstTop means not set, so tops are read from the
 * document's vertical position and the height is unlimited. Column reads the current top and the
 * computed bottom back through the static getters while layout() runs.
 */
package unnamed;

import com.lowagie.text.Element;
import com.lowagie.text.ElementListener;
import com.lowagie.text.Rectangle;

import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDocument;

import java.util.ArrayList;

public final class ColumnFlow implements Linkable {
	private float maxHeight;
	private float filledHeight;
	/**
	 * Top y for the next column: set to firstTop when moving across, or to the last line's y once
	 * the text runs out.
	 */
	private float columnTop;
	private float bottomY;
	private ColumnText lineBuilder;
	private ArrayList columns;
	private int columnIndex;
	private float firstTop;
	private boolean rightToLeft;
	private PdfDocument listener;

	public ColumnFlow() {
		this(-1.0F);
	}

	private ColumnFlow(float maxHeight) {
		this.columnIndex = 0;
		this.firstTop = -1.0F;
		this.rightToLeft = false;
		this.columns = new ArrayList();
		this.maxHeight = maxHeight;
		this.columnTop = -1.0F;
		this.lineBuilder = new ColumnText(null);
		this.filledHeight = 0.0F;
	}

	public final float layout(PdfContentByte painter, PdfDocument context, float y) throws DocumentException {
		this.listener = context;
		this.lineBuilder.setCanvas(painter);
		if (this.columns.isEmpty()) {
			throw new DocumentException("MultiColumnText has no columns");
		}

		this.bottomY = context.bottom();
		float maxSpan = 0.0F;
		boolean done = false;

		try {
			while (!done) {
				float[] rightEdges;
				Column column;
				float[] leftEdges;
				if (this.firstTop == -1.0F) {
					this.firstTop = context.getVerticalPosition(true);
				}

				if (this.columnTop == -1.0F) {
					this.columnTop = context.getVerticalPosition(true);
				}

				column = (Column) this.columns.get(this.currentColumnIndex());
				this.lineBuilder.setYLine(this.columnTop);
				leftEdges = column.getPositions(Rectangle.LEFT);
				rightEdges = column.getPositions(Rectangle.RIGHT);
				// On even pages with mirrored margins, every x value (even index) moves left by
				// rightMargin minus left, e.g. 50 - 36 = 14 turns x 100 into 86. The arrays are
				// cloned first so the Column keeps its unshifted edges.
				if (context.isMarginMirroring() && context.getPageNumber() % 2 == 0) {
					float shift = context.rightMargin() - context.left();
					leftEdges = (float[]) leftEdges.clone();
					rightEdges = (float[]) rightEdges.clone();

					int line;
					for (line = 0; line < leftEdges.length; line += 2) {
						leftEdges[line] -= shift;
					}

					for (line = 0; line < rightEdges.length; line += 2) {
						rightEdges[line] -= shift;
					}
				}

				maxSpan = Math.max(maxSpan, heightSpan(leftEdges, rightEdges));
				if (Column.isRectangular(column)) {
					// A rectangular column takes its lower-left corner from the left edge's second
					// point and its upper-right corner from the right edge's first point.
					this.lineBuilder.setSimpleColumn(leftEdges[2], leftEdges[3], rightEdges[0], rightEdges[1]);
				} else {
					this.lineBuilder.setColumns(leftEdges, rightEdges);
				}

				int line;
				// NO_MORE_TEXT set means all text fit, so layout stops in this column.
				if (((line = this.lineBuilder.go()) & ColumnText.NO_MORE_TEXT) != 0) {
					done = true;
					this.columnTop = this.lineBuilder.getYLine();
				} else if (this.moveToNextColumn()) {
					this.columnTop = this.firstTop;
				} else {
					// All columns on this page are used, so the page's span is added to
					// filledHeight. Layout stops if the height limit is reached; otherwise
					// advanceColumn starts a new page at the first column.
					this.filledHeight += maxSpan;
					if (this.maxHeight != -1.0F && this.filledHeight >= this.maxHeight) {
						break;
					}

					y = this.firstTop;
					this.advanceColumn();
					maxSpan = 0.0F;
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			throw e;
		}

		// With one column and no height limit, the result is the distance from the starting y to
		// the last line, e.g. 700 - 520 = 180.
		if (this.maxHeight == -1.0F && this.columns.size() == 1) {
			maxSpan = y - this.lineBuilder.getYLine();
		}

		return maxSpan;
	}

	private void advanceColumn() throws DocumentException {
		this.resetColumnIndex();
		if (this.maxHeight == -1.0F) {
			this.columnTop = -1.0F;
			this.firstTop = -1.0F;
		} else {
			this.columnTop = this.firstTop;
		}
		this.filledHeight = 0.0F;
		if (this.listener != null) {
			this.listener.newPage();
		}

	}

	/**
	 * Odd indices hold y values; the result is the highest minus the lowest over both edges, e.g.
	 * 700 and 50 give 650.
	 */
	private static float heightSpan(float[] leftEdges, float[] rightEdges) {
		float max = Float.MIN_VALUE;
		float min = Float.MAX_VALUE;

		int line;
		for (line = 0; line < leftEdges.length; line += 2) {
			min = Math.min(min, leftEdges[line + 1]);
			max = Math.max(max, leftEdges[line + 1]);
		}

		for (line = 0; line < rightEdges.length; line += 2) {
			min = Math.min(min, rightEdges[line + 1]);
			max = Math.max(max, rightEdges[line + 1]);
		}

		return max - min;
	}

	public final boolean process(ElementListener filter) {
		try {
			return filter.add(this);
		} catch (DocumentException e) {
			return false;
		}
	}

	public final int type() {
		return Element.MULTI_COLUMN_TEXT;
	}

	public final ArrayList getChunks() {
		return null;
	}

	private float computeBottom() {
		// Under a height limit the bottom is the top minus the height still allowed, but never
		// below the page bottom: top 700, limit 300 and filled 100 give 500.
		return this.maxHeight == -1.0F ? this.bottomY : Math.max(this.columnTop - (this.maxHeight - this.filledHeight), this.bottomY);
	}

	private int currentColumnIndex() {
		return this.rightToLeft ? this.columns.size() - this.columnIndex - 1 : this.columnIndex;
	}

	private void resetColumnIndex() {
		this.columnIndex = 0;
	}

	private boolean moveToNextColumn() {
		if (this.columnIndex + 1 < this.columns.size()) {
			++this.columnIndex;
			return true;
		} else {
			return false;
		}
	}

	public static float getColumnTop(ColumnFlow flow) {
		return flow.columnTop;
	}

	public static float getBottomY(ColumnFlow flow) {
		return flow.computeBottom();
	}
}
