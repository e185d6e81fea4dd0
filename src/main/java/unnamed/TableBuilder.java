/*
 * Collects rows of layout items and turns them into a PDF table, then paints the table's
 * background and border as one rectangle through the table event callback. buildTable takes the
 * column count from the first row, fills unset cell insets from the padding, and picks column
 * widths from per-cell values. create copies styling from another rectangle, which tableLayout
 * reuses when drawing.
 */
package unnamed;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPTableEvent;
import com.lowagie.text.Rectangle;

import java.util.ArrayList;

public final class TableBuilder extends Rectangle implements PdfPTableEvent, Linkable,
		Taggable {
	
	private ArrayList<LayoutGroupItem> rows = new ArrayList<LayoutGroupItem>();
	private float cellPadding;
	private float spacing;
	private float width = 0;
	private float widthPercentage = 0;
	private int horizontalAlignment;

	public TableBuilder() {
		super(0.0f, 0.0f, 0.0f, 0.0f);
		this.border = Rectangle.BOX;
		setBorderWidth(2f);
	}

	public final PdfPTable buildTable() throws DocumentException {
		PdfPTable tableLayout;
		if (rows.isEmpty()) {
			// The column count comes from row 0, so an empty row list is rejected before any table
			// exists.
			throw new LayoutException(
					"Trying to create a table without rows.");
		}

		int columns = 0;
		// Each item spans copies columns; for example, copies 1, 2 and 1 give four columns.
		for (LayoutGroupItem child : (ArrayList<LayoutGroupItem>) rows.get(0).children) {
			columns += child.copies;
		}

		float[] widthPercents = new float[columns];
		float[] heightPercents = new float[columns];
		tableLayout = new PdfPTable(columns);
		tableLayout.setTableEvent(this);
		tableLayout.setHorizontalAlignment(horizontalAlignment);

		for (LayoutGroupItem row : rows) {
			int i = 0;
			for (LayoutGroupItem child : (ArrayList<LayoutGroupItem>) row.children) {
				// NaN marks an unset inset, which becomes half the padding (padding 6 gives 3);
				// the items keep these values afterwards.
				if (Float.isNaN(child.leftInset)) {
					child.leftInset = cellPadding / 2;
				}
				if (Float.isNaN(child.topInset)) {
					child.topInset = cellPadding / 2;
				}
				if (Float.isNaN(child.rightInset)) {
					child.rightInset = cellPadding / 2;
				}
				if (Float.isNaN(child.bottomInset)) {
					child.bottomInset = cellPadding / 2;
				}
				child.setBase(spacing);

				tableLayout.addCell(child.toGroup(row));

				// set column widths from cell widths if they are known
				if (child.copies == 1) {
					// Only single-column items record a size for column i; spanning items leave
					// their columns at 0.
					if (child.offsetX > 0) {
						widthPercents[i] = child.offsetX;
					}
					if (child.offsetY > 0) {
						heightPercents[i] = child.offsetY;
					}
				}
				i += child.copies;
			}
		}

		// use the first set of values that is known for every column
		float[] columnPercents = null;
		int length = widthPercents.length;
		float columnPercent = 0;
		// Any 0 resets the sum and stops the loop, so widths count only when every column has one;
		// 50, 0, 30 falls back to the heights.
		for (int i = 0; i < length; i++) {
			if (widthPercents[i] == 0) {
				columnPercent = 0;
				break;
			}
			columnPercent += widthPercents[i];
		}
		// A full set of widths also fixes the total width to their sum, so 40 and 60 give 100.
		if (columnPercent > 0) {
			columnPercents = widthPercents;
			tableLayout.setTotalWidth(columnPercent);
		} else {
			length = heightPercents.length;
			columnPercent = 0;
			for (int i = 0; i < length; i++) {
				if (heightPercents[i] == 0) {
					columnPercent = 0;
					break;
				}
				columnPercent += heightPercents[i];
			}
			if (columnPercent > 0) {
				columnPercents = heightPercents;
			}
		}

		if (columnPercents != null) {
			// ...if all are specified
			tableLayout.setWidths(columnPercents);
		}

		// expand to honor explicit width
		if (width > 0) {
			tableLayout.setTotalWidth(width);
		}
		
		if (widthPercentage > 0) {
			tableLayout.setWidthPercentage(widthPercentage);
		}

		return tableLayout;
	}

	public static TableBuilder create(Rectangle element, float padding) {
		TableBuilder layout = new TableBuilder();
		// Copies styling such as border and colors, keeping this builder's zero-size position.
		layout.cloneNonPositionParameters(element);

		layout.cellPadding = padding;
		return layout;
	}

	public final void tableLayout(PdfPTable table, float[][] columns, float[] rows, int columnCount, int rowCount, PdfContentByte[] handlers) {
		// The first and last column offsets give the left and right edges; rows runs from the top
		// at index 0 to the bottom at its end.
		float[] colOffsets = columns[0];
		
		Rectangle bounds = new Rectangle(
				colOffsets[0],
				rows[rows.length-1],
				colOffsets[colOffsets.length - 1],
				rows[0]
		);
		bounds.cloneNonPositionParameters(this);
		
		// paint the first pass without any border sides
		int oldType = bounds.getBorder();
		bounds.setBorder(0);
		handlers[PdfPTable.BACKGROUNDCANVAS].rectangle(bounds);
		
		bounds.setBorder(oldType);
		// Clearing the background stops the line pass from filling again, so it draws only the
		// border.
		bounds.setBackgroundColor(null);
		handlers[PdfPTable.LINECANVAS].rectangle(bounds);
	}

	@Override
	public final int type() {
		return 22;
	}
}  // END of TableBuilder
