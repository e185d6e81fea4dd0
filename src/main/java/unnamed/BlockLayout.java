/*
 * Lays out one row of PDF table cells and paints it. applySizes turns column widths into each
 * cell's left and right edges and clears the measured flag. measure simulates each cell's content
 * to find its bottom and keeps the tallest cell height as maxExtent. paint measures lazily, then
 * draws backgrounds, borders, images and plain or rotated text, shifted to x0 and y0. wrap cuts
 * the row at blockSize and returns a measured continuation row, or null when no split is needed.
 */
package unnamed;

import com.lowagie.text.pdf.ByteBuffer;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPCellEvent;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.Rectangle;

import java.awt.Color;

public final class BlockLayout
{
	/**
	 * Stores the given array itself, not a copy; widths gets one slot per item.
	 */
	public BlockLayout(PdfPCell[] items)
	{
		this.items = items;
		widths = new float[items.length];
	}

	// Deep copy of another layout
	public BlockLayout(final BlockLayout original)
	{
		// Carries over the measured state unchanged, so the copy reuses maxExtent until applySizes
		// is called again.
		maxExtent = original.maxExtent;
		measured = original.measured;

		items = new PdfPCell[original.items.length];
		for (int i = 0; i < items.length; i++)
			if (original.items[i] != null)
				items[i] = new PdfPCell(original.items[i]);

		widths = new float[items.length];
		System.arraycopy(original.widths, 0, widths, 0, items.length);
	}

	// Assigns start and end offsets to each item; widths must have one entry per item
	public final boolean applySizes(final float[] widths)
	{
		// On a length mismatch nothing is changed and the cell positions stay as they were.
		if (widths.length != items.length)
			return false;
		System.arraycopy(widths, 0, this.widths, 0, items.length);

		float offset = 0;
		// Positions change here, so the next paint or getExtent call must re-measure.
		measured = false;

		for (int i = 0; i < widths.length; i++)
		{
			final PdfPCell style = items[i];
			style.setLeft(offset);

			// A cell spanning several columns takes their widths together; the columns it covers
			// are skipped. Example: widths {10,20,30} with a colspan of 2 on item 0 gives item 0
			// left 0 and right 30, and the loop then continues at item 2 with left 30 and right
			// 60.
			final int alignment = style.getColspan();
			for (int k = i + alignment; i < k; i++)
				offset += widths[i];
			// Steps back one because the for loop adds one again.
			i--;

			style.setRight(offset);
			// Every top is 0, so the bottoms that measure sets are negative and height is top
			// minus bottom.
			style.setTop(0);
		}

		return true;
	}

	private float measure()
	{
		// Starts again from zero so a shrunken row also yields a smaller extent.
		maxExtent = 0;
		for (int i = 0; i < items.length; i++)
		{
			PdfPCell item = items[i];
			if (item == null)
				continue;

			if (item.getImage() != null) // shape
			{
				final Image box = item.getImage();
				// Reset to natural size first so the scaled width gives the true size. The image
				// is then scaled so that its width, or its height when rotated 90 or 270, fills
				// the inner cell width. Example: inner width 50 and natural width 100 gives 50
				// percent.
				box.scalePercent(100);

				float extent = box.getScaledWidth();
				if ((item.getRotation() == 90) || (item.getRotation() == 270))
					extent = box.getScaledHeight();
				box.scalePercent((item.getRight() - item.getEffectivePaddingRight() - item.getEffectivePaddingLeft() - item.getLeft()) / extent * 100);

				extent = box.getScaledHeight();
				if ((item.getRotation() == 90) || (item.getRotation() == 270))
					extent = box.getScaledWidth();
				item.setBottom(item.getTop() - item.getEffectivePaddingTop() - item.getEffectivePaddingBottom() - extent);
			}
			else if ((item.getRotation() == 0) || (item.getRotation() == 180)) // horizontal
			{
				// No-wrap uses a right edge of 20000 so lines are never broken. Without a fixed
				// height the bottom is set far below, so the simulated column is not cut short.
				final float x0 = item.isNoWrap() ? 20000.0F : item.getRight() - item.getEffectivePaddingRight();
				final float y0 = item.getFixedHeight() > 0 ? item.getTop() - item.getEffectivePaddingTop() + item.getEffectivePaddingBottom() - item.getFixedHeight() : -1.0737418E09F;
				final ColumnText frame = ColumnText.duplicate(item.getColumn());
				setTextBounds(frame, item.getLeft() + item.getEffectivePaddingLeft(), y0, x0, item.getTop() - item.getEffectivePaddingTop());

				try
				{
					// go(true) only simulates layout; the y line it leaves marks where the text
					// ended.
					frame.go(true);
				}
				catch (DocumentException h)
				{
					throw new WrappedRuntimeException(h);
				}

				float extent = frame.getYLine();
				if (item.isUseDescender())
					extent += frame.getDescender();

				item.setBottom(extent - item.getEffectivePaddingBottom());
			}
			else // vertical
			{
				if (item.getFixedHeight() > 0)
					item.setBottom(item.getTop() - item.getFixedHeight());
				else
				{
					final ColumnText frame = ColumnText.duplicate(item.getColumn());
					// Rotated text is simulated with the axes swapped: the cell's left-to-right
					// span becomes the vertical range, and the filled width becomes the height the
					// cell needs.
					setTextBounds(frame, 0, item.getLeft() + item.getEffectivePaddingLeft(), 20000.0F, item.getRight() - item.getEffectivePaddingRight());

					try
					{
						frame.go(true);
					}
					catch (DocumentException h)
					{
						throw new WrappedRuntimeException(h);
					}

					item.setBottom(item.getTop() - item.getEffectivePaddingTop() - item.getEffectivePaddingBottom() - frame.getFilledWidth());
				}
			}

			// A positive fixed height wins. Otherwise the measured top-to-bottom height is used,
			// raised to the minimum height if it is lower. Example: measured 12 with minimum 18
			// gives 18. The tallest result becomes maxExtent.
			float extent = item.getFixedHeight();
			if (extent <= 0)
				extent = item.getHeight();
			if (extent < item.getFixedHeight())
				extent = item.getFixedHeight();
			else if (extent < item.getMinimumHeight())
				extent = item.getMinimumHeight();
			if (extent > maxExtent)
				maxExtent = extent;
		}

		measured = true;
		return maxExtent;
	}

	/**
	 * The background canvas fills the background and the line canvas draws borders. Every item is
	 * painted down the full maxExtent, so the whole row lines up.
	 */
	private void paintBorders(final float x0, final float y0, final PdfPCell item, final PdfContentByte[] painters)
	{
		final PdfContentByte borderPainter = painters[PdfPTable.LINECANVAS];
		final PdfContentByte solidPainter = painters[PdfPTable.BACKGROUNDCANVAS];

		// Cell edges are shifted by the row origin; the bottom is always maxExtent below the top,
		// whatever the cell's own height.
		final float x1 = x0 + item.getLeft();
		final float y1 = y0 + item.getTop();
		final float x2 = x0 + item.getRight();
		final float y2 = y1 - maxExtent;

		if (item.getBackgroundColor() != null)
		{
			solidPainter.setColorFill(item.getBackgroundColor());
			solidPainter.rectangle(x1, y2, x2 - x1, y1 - y2);
			solidPainter.fill();
		}

		if (item.hasBorders() == false)
			return;

		// shape
		if (item.isUseVariableBorders())
		{
			// With variable borders the drawing is left to the canvas's Rectangle overload. The
			// cell's border settings are copied and the background is cleared so the fill is not
			// painted again on the line canvas.
			final Rectangle ink = new Rectangle(x0 + item.getLeft(), y0 + item.getTop() - maxExtent,
			                          x0 + item.getRight(), y0 + item.getTop());
			ink.cloneNonPositionParameters(item);
			ink.setBackgroundColor(null);

			borderPainter.rectangle(ink);
			return;
		}

		// custom strokes
		if (item.getBorderWidth() != Rectangle.UNDEFINED)
			borderPainter.setLineWidth(item.getBorderWidth());

		if (item.getBorderColor() != null)
			borderPainter.setColorStroke(item.getBorderColor());

		// All four sides are drawn as a single rectangle.
		if (item.hasBorder(Rectangle.BOX))
			borderPainter.rectangle(x1, y2, x2 - x1, y1 - y2);
		else
		{
			if (item.hasBorder(Rectangle.RIGHT))
			{
				borderPainter.moveTo(x2, y2);
				borderPainter.lineTo(x2, y1);
			}
			if (item.hasBorder(Rectangle.LEFT))
			{
				borderPainter.moveTo(x1, y2);
				borderPainter.lineTo(x1, y1);
			}
			if (item.hasBorder(Rectangle.BOTTOM))
			{
				borderPainter.moveTo(x1, y2);
				borderPainter.lineTo(x2, y2);
			}
			if (item.hasBorder(Rectangle.TOP))
			{
				borderPainter.moveTo(x1, y1);
				borderPainter.lineTo(x2, y1);
			}
		}

		// A single stroke paints every path segment added above.
		borderPainter.stroke();

		// restore custom strokes modified state
		if (item.getBorderColor() != null)
			borderPainter.resetRGBColorStroke();
	}

	private void pushTransform(final PdfContentByte[] painters, final float a, final float b, final float c,
	                           final float d, final float e, final float f)
	{
		// Two buffer sizes per canvas for four canvases: before saveState, and after concatCTM.
		if (transactionStates == null)
			transactionStates = new int[8];

		for (int i = 0; i < 4; i++)
		{
			// Assumes painters holds at least four canvases.
			final ByteBuffer buffer = painters[i].getInternalBuffer();
			transactionStates[i * 2] = buffer.size();
			painters[i].saveState();
			painters[i].concatCTM(a, b, c, d, e, f);
			transactionStates[i * 2 + 1] = buffer.size();
		}
	}

	private void popTransform(final PdfContentByte[] painters)
	{
		// Must follow a pushTransform. Each call overwrites the stored sizes, so only one level of
		// push and pop is tracked.
		for (int i = 0; i < 4; i++)
		{
			final ByteBuffer buffer = painters[i].getInternalBuffer();
			final int transactionState = buffer.size();
			painters[i].restoreState();
			// If nothing was written since the transform, the buffer is cut back to its size
			// before saveState. That drops the save, the matrix and the restore together.
			if (transactionState == transactionStates[i * 2 + 1])
				buffer.setSize(transactionStates[i * 2]);
		}
	}

	private static float setTextBounds(final ColumnText frame, final float x0, final float y0, final float x1, final float y1)
	{
		float x1_ = x1;
		float y1_ = y1;
		// Raises the upper bounds to the lower ones so the column is never inverted. Example: y0
		// 10 and y1 5 gives a column from 10 to 10. Returns the top actually used.
		if (x0 > x1_) // null bounding box
			x1_ = x0;
		if (y0 > y1_) // null bounding box
			y1_ = y0;
		frame.setSimpleColumn(x0, y0, x1_, y1_);
		return y1_;
	}

	public final void paint(int start, int end, final float x0, final float y0, final PdfContentByte[] painters)
	{
		if (measured == false)
			measure();

		// A negative end selects through the last item.
		if (end < 0)
			end = items.length;
		final int lastIndex = Math.min(end, items.length);

		int firstIndex = start;
		if (firstIndex < 0)
			firstIndex = 0;
		if (firstIndex >= lastIndex) // empty selection
			return;

		float x0_ = x0;
		// Find first valid box in case if accidental empty PdfPCell object on start of selection
		for (; firstIndex >= 0; firstIndex--)
		{
			if (items[firstIndex] == null)
				x0_ -= widths[firstIndex - 1];
			else
				break;
		}

		// Subtracting the first painted cell's left edge makes that cell start exactly at x0.
		// Example: x0 100 and left 30 give x0_ 70.
		x0_ -= items[firstIndex].getLeft(); // narrow Left
		for (int i = firstIndex; i < lastIndex; i++)
		{
			final PdfPCell style = items[i];
			if (style == null)
				continue;

			paintBorders(x0_, y0, style, painters);

			float dy0 = style.getTop();
			// Middle alignment centres the content in the row and bottom alignment puts it at the
			// bottom. Example: maxExtent 40 with content 20 moves it down 10 or 20 respectively.
			switch (style.getVerticalAlignment())
			{
			case Element.ALIGN_MIDDLE:
				dy0 = dy0 + y0 + (style.getHeight() - maxExtent) / 2;
				break;
			case Element.ALIGN_BOTTOM:
				dy0 = dy0 + y0 - maxExtent + style.getHeight();
				break;
			default:
				dy0 += y0;
			}

			// dy0 now marks the top of the content area.
			dy0 -= style.getEffectivePaddingTop();

			final Image shape = style.getImage();
			if (shape != null)
			{
				float dy1;
				Image puck = shape;

				// Rotation in degrees is converted to radians and added to the image's own
				// rotation on the instance returned by Image.getInstance.
				if (style.getRotation() != 0)
				{
					puck = Image.getInstance(puck);
					puck.setRotation(puck.getImageRotation() + (float) (style.getRotation() * Math.PI / 180F));
				}

				boolean isClipped = false;
				// Content taller than the row is shrunk to maxExtent minus insets. It is then
				// placed by horizontal alignment (centre, right, otherwise left) and pinned to
				// the top.
				if (style.getHeight() > maxExtent)
				{
					puck.scalePercent(100);
					puck.scalePercent((maxExtent - style.getEffectivePaddingTop() - style.getEffectivePaddingBottom()) / puck.getScaledHeight() * 100);
					isClipped = true;
				}

				// Bottom-left anchor for placement: the top of the content area minus the scaled
				// height.
				dy1 = dy0 - puck.getScaledHeight();
				float dx0 = x0_ + style.getLeft() + style.getEffectivePaddingLeft();

				if (isClipped)
				{
					switch (style.getHorizontalAlignment())
					{
					case Element.ALIGN_CENTER:
						dx0 = x0_ + (style.getLeft() + style.getEffectivePaddingLeft() + style.getRight() - style.getEffectivePaddingRight() - puck.getScaledWidth()) / 2;
						break; // center horizontally
					case Element.ALIGN_RIGHT:
						dx0 = x0_ + style.getRight() - style.getEffectivePaddingRight() - puck.getScaledWidth();
						break; // move right
					default:
					}
					dy1 = y0 + style.getTop() - style.getEffectivePaddingTop() - puck.getScaledHeight(); // set top
				}

				puck.setAbsolutePosition(dx0, dy1);
				try
				{
					painters[PdfPTable.TEXTCANVAS].addImage(puck);
				}
				catch (DocumentException h)
				{
					throw new WrappedRuntimeException(h);
				}
			}
			else if ((style.getRotation() == 90) || (style.getRotation() == 270)) // rotated
			{
				// After rotation, the row height without vertical padding becomes the line length.
				// The inner cell width becomes the available depth.
				final float height = maxExtent - style.getEffectivePaddingTop() - style.getEffectivePaddingBottom();

				final float innerWidth = style.getWidth() - style.getEffectivePaddingLeft() - style.getEffectivePaddingRight();

				final ColumnText text = ColumnText.duplicate(style.getColumn());
				text.setCanvases(painters);
				text.setSimpleColumn(0, 0, height + 0.001F, -innerWidth);

				try
				{
					text.go(true);
				}
				catch (DocumentException h)
				{
					throw new WrappedRuntimeException(h);
				}

				// The depth the text actually used, measured downward from 0. It is forced to 0
				// when there is no room, and then nothing is painted.
				float hc = -text.getYLine();

				if ((height <= 0) || (innerWidth <= 0))
					hc = 0;

				// Paint rotated text
				if (hc > 0)
				{
					if (style.isUseDescender())
						hc -= text.getDescender();

					// A second column, exactly hc deep, paints the text.
					final ColumnText temporary = ColumnText.duplicate(style.getColumn());
					temporary.setCanvases(painters);
					temporary.setSimpleColumn(0, -0.001F, height + 0.001F, hc);

					if (style.getRotation() == 90)
					{
						// The matrix (0,1,-1,0) turns the text to run upward from the cell bottom,
						// filling x from x0__ minus hc up to x0__. With top alignment the text
						// therefore sits against the left padding, with bottom alignment against
						// the right padding, and with middle alignment it is centred.
						final float y0_ = y0 + style.getTop() - maxExtent + style.getEffectivePaddingBottom();
						float x0__;
						switch (style.getVerticalAlignment())
						{
						case Element.ALIGN_MIDDLE:
							x0__ = x0_ + style.getLeft() + (style.getWidth() + style.getEffectivePaddingLeft() - style.getEffectivePaddingRight() + hc) / 2;
							break;
						case Element.ALIGN_BOTTOM:
							x0__ = x0_ + style.getLeft() + style.getWidth() - style.getEffectivePaddingRight();
							break;
						default:
							x0__ = x0_ + style.getLeft() + style.getEffectivePaddingLeft() + hc;
						}
						pushTransform(painters, 0, 1, -1, 0, x0__, y0_);
					}
					else // 270 degrees
					{
						// The matrix (0,-1,1,0) runs the text downward from the cell top, filling
						// x from x0__ to x0__ plus hc. Top alignment therefore places it against
						// the right padding.
						final float y0_ = y0 + style.getTop() - style.getEffectivePaddingTop();
						float x0__;
						switch (style.getVerticalAlignment())
						{
						case Element.ALIGN_MIDDLE:
							x0__ = x0_ + style.getLeft() + (style.getWidth() + style.getEffectivePaddingLeft() - style.getEffectivePaddingRight() - hc) / 2;
							break;
						case Element.ALIGN_BOTTOM:
							x0__ = x0_ + style.getLeft() + style.getEffectivePaddingLeft();
							break;
						default:
							x0__ = x0_ + style.getLeft() + style.getWidth() - style.getEffectivePaddingRight() - hc;
						}
						pushTransform(painters, 0, -1, 1, 0, x0__, y0_);
					}

					try
					{
						// rotated text
						temporary.go();
					}
					catch (DocumentException h)
					{
						throw new WrappedRuntimeException(h);
					}
					finally
					{
						// Restored in finally so the canvases are not left transformed when go
						// throws.
						popTransform(painters);
					}
				}
			}
			else
			{
				// Holds the cell's fixed height, not a width.
				final float fixedWidth = style.getFixedHeight();

				float x1 = style.getRight() + x0_ - style.getEffectivePaddingRight();
				float x1_ = style.getLeft() + x0_ + style.getEffectivePaddingLeft();
				// No-wrap widens the bounds by 20000 on the side given by the horizontal
				// alignment: half each side for centre, to the left for right, else to the right.
				if (style.isNoWrap())
				{
					switch (style.getHorizontalAlignment())
					{
					case Element.ALIGN_CENTER:
						x1 += 10000.0F;
						x1_ -= 10000.0F;
						break;
					case Element.ALIGN_RIGHT:
						x1_ -= 20000.0F;
						break;
					default:
						x1 += 20000.0F;
					}
				}

				final ColumnText text = ColumnText.duplicate(style.getColumn());
				text.setCanvases(painters);

				float y1 = dy0;
				// By default the text area runs from dy0 down through the row's inner height.
				float limit = y1 - (maxExtent - style.getEffectivePaddingTop() - style.getEffectivePaddingBottom());
				// A fixed-height cell taller than the row has its text pinned to the cell top and
				// bottom, ignoring the alignment offset.
				if ((fixedWidth > 0) && (style.getHeight() > maxExtent))
				{
					y1 = y0 + style.getTop() - style.getEffectivePaddingTop();
					limit = y0 + style.getTop() - maxExtent + style.getEffectivePaddingBottom();
				}

				// paint only non-empty text with non-negative width
				if (((y1 > limit) || text.zeroHeightElement()) && (x1_ < x1))
				{
					text.setSimpleColumn(x1_, limit - 0.001F, x1, y1);

					if (style.getRotation() == 180)
						pushTransform(painters, -1, 0, 0, -1, x1 + x1_, y0 + y0 - maxExtent + style.getEffectivePaddingBottom() - style.getEffectivePaddingTop());

					try
					{
						text.go();
					}
					catch (DocumentException h)
					{
						throw new WrappedRuntimeException(h);
					}
					finally
					{
						if (style.getRotation() == 180)
							popTransform(painters);
					}
				}
			}

			final PdfPCellEvent listener = style.getCellEvent();
			if (listener != null)
				listener.cellLayout(style, new Rectangle(x0_ + style.getLeft(), y0 + style.getTop() - maxExtent, x0_ + style.getRight(), y0 + style.getTop()), painters);
		}
	}

	public final float getExtent()
	{
		// Measures only when positions changed since the last measure.
		return measured ? maxExtent : measure();
	}

	// Cumulative offsets of the non-null items, starting at startOffset; one more entry than such items
	public final float[] getOffsets(final float startOffset)
	{
		int length = 0;
		for (int i = 0; i < items.length; i++)
			if (items[i] != null)
				length++;

		int i = 0;
		final float[] offsets = new float[length + 1];
		offsets[i++] = startOffset;

		for (int k = 0; k < items.length; k++)
			if (items[k] != null)
			{
				// Each entry adds the item's right minus left. Example: start 5 with item widths
				// 10 and 20 gives {5, 15, 35}; null items add no entry.
				offsets[i] = offsets[i - 1] + items[k].getWidth();
				i++;
			}

		return offsets;
	}

	// Limits the items to blockSize; returns the continuation layout, or null if there is none
	public final BlockLayout wrap(final float blockSize)
	{
		final PdfPCell[] items = new PdfPCell[this.items.length];
		boolean potentiallyHealthy = true;

		// Keeps each cell's fixed and minimum heights so they can be restored when no split
		// happens.
		final float[] oldWidths = new float[this.items.length * 2];
		for (int i = 0; i < this.items.length; i++)
		{
			final PdfPCell style = this.items[i];
			if (style == null)
				continue;

			oldWidths[i * 2] = style.getFixedHeight();
			oldWidths[i * 2 + 1] = style.getMinimumHeight();

			final Image shape = style.getImage();
			final PdfPCell newStyle = new PdfPCell(style);
			if (shape != null)
			{
				// An image cell gets a split only when the block is more than its vertical padding
				// plus 2 high. The continuation's phrase is then cleared.
				if (blockSize > style.getEffectivePaddingBottom() + style.getEffectivePaddingTop() + 2.0F)
				{
					newStyle.setPhrase(null);
					potentiallyHealthy = false;
				}
			}
			else
			{
				ColumnText frame = ColumnText.duplicate(style.getColumn());
				final float limit;
				// Rotated cells are tested with swapped axes, as in measure; limit is the starting
				// edge of the column.
				if ((style.getRotation() == 90) || (style.getRotation() == 270)) // Selected vertical rotation
					limit = setTextBounds(frame, style.getTop() - blockSize + style.getEffectivePaddingBottom(), style.getLeft() + style.getEffectivePaddingLeft(), style.getTop() - style.getEffectivePaddingTop(), style.getRight() - style.getEffectivePaddingRight());
				else
				{
					final float x1 = style.isNoWrap() ? 20000.0F : style.getRight() - style.getEffectivePaddingRight();
					final float y0 = style.getTop() - blockSize + style.getEffectivePaddingBottom();
					final float y1 = style.getTop() - style.getEffectivePaddingTop();
					limit = setTextBounds(frame, style.getLeft() + style.getEffectivePaddingLeft(), y0, x1, y1);
				}

				final int overflow;
				try
				{
					overflow = frame.go(true);
				}
				catch (DocumentException h)
				{
					throw new WrappedRuntimeException(h);
				}

				// A y line still at limit means no line was placed in this part, so the
				// continuation receives all of the text from a fresh copy.
				final boolean sameSize = frame.getYLine() == limit;
				if (sameSize)
					// start from a fresh frame
					frame = ColumnText.duplicate(style.getColumn());

				// Stays true only while every cell is text that placed nothing within blockSize.
				potentiallyHealthy = potentiallyHealthy && sameSize;

				// NO_MORE_TEXT without an exact fit leaves the continuation without data.
				// Otherwise it takes the frame, with its height reset.
				if (((overflow & ColumnText.NO_MORE_TEXT) != 0) && (sameSize == false))
					newStyle.setPhrase(null);
				else
				{
					newStyle.setColumn(frame);
					frame.setFilledWidth(0);
				}
			}

			items[i] = newStyle;
			// The part kept in this row is cut to exactly blockSize.
			style.setFixedHeight(blockSize);
		}

		// Nothing was split off, so the saved heights are put back: a positive fixed height is
		// restored, otherwise the minimum height.
		if (potentiallyHealthy)
		{
			for (int i = 0; i < this.items.length; i++)
			{
				final PdfPCell style = this.items[i];
				if (style == null)
					continue;
				final float oldWidth = oldWidths[i * 2];
				final float oldRelativeWidth = oldWidths[i * 2 + 1];
				if (oldWidth <= 0)
					style.setMinimumHeight(oldRelativeWidth);
				else
					style.setFixedHeight(oldWidth);
			}
			return null;
		}

		// Heights changed to blockSize, so maxExtent must be recomputed.
		measure(); // re-measure this layout

		final BlockLayout result = new BlockLayout(items);
		// Cloned so the two rows do not share one widths array.
		result.widths = (float[]) widths.clone();
		result.measure();
		return result;
	}

	private int[] transactionStates;
	public PdfPCell[] items;

	// widths passed to applySizes()
	public float[] widths;
	/**
	 * Tallest cell height from the last measure; paint draws every cell to this height.
	 */
	public float maxExtent = 0;
	/**
	 * Cleared by applySizes and set by measure; paint and getExtent measure again only when it is
	 * false.
	 */
	public boolean measured = false;
}
