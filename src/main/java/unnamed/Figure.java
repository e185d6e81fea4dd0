package unnamed;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfStream;
import com.lowagie.text.pdf.PdfTransparencyGroup;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.Rectangle;

import java.io.IOException;

/**
 * A figure drawn on a page from its bounds, an optional curve, a brush and a
 * pen.
 */
public class Figure extends PdfContentByte
{

	/**
	 * The layer that the figure is drawn on.
	 */
	public int layer = 1;
	/**
	 * PdfTransparencyGroup used to fill interior region
	 */
	public PdfTransparencyGroup brush;
	/**
	 * Pen used to draw curve/outline
	 */
	public Typed pen;
	/**
	 * The six coordinate values of the curve, if any.
	 */
	public PdfArray curve;
	/**
	 * The area that the figure occupies.
	 */
	public Rectangle bounds;

	/**
	 * The stream that holds the figure's display commands.
	 */
	public PdfIndirectReference style;

	/**
	 * The current attribute state of the figure.
	 */
	public AttributeState attributes;

	/**
	 * Creates an empty figure that is not assigned to any writer.
	 */
	public Figure()
	{
		// No writer is given, so attributes and style stay null until a caller or copy() assigns
		// them.
		super(null);
		// Zero-size bounds let getWidth and getHeight be called before any size is set.
		bounds = new Rectangle(0f, 0f);
	}

	/**
	 * Creates a new figure for the given writer.
	 * 
	 * @param writer
	 *           The specified PdfWriter object
	 */
	public Figure(PdfWriter writer)
	{
		super(writer);
		layer = 1;
		bounds = new Rectangle(0f, 0f);

		// Only this constructor creates attributes; figures built with the no-argument constructor
		// have none.
		attributes = new AttributeState();
		attributes.setSource(writer.G);
		style = xPosition.createStream();
	}

	/**
	 * Defines the figure's width.
	 * 
	 * @param newwidth
	 *           A float value containing the width
	 */
	public final void setDepth(float newwidth)
	{
		// Both setDepth and setHeight reset x to 0, so after either call the figure's x is 0.
		bounds.x = 0f;
		bounds.z = newwidth;
	}

	/**
	 * Defines the figure's height.
	 * 
	 * @param height
	 *           A float value containing the height
	 */
	public final void setHeight(float height)
	{
		bounds.setX(0.0f);
		bounds.y = height;
	}

	/**
	 * Getting the figure's width
	 * 
	 * @return The width of the figure
	 */
	public final float getWidth()
	{
		return bounds.getWidth();
	}

	/**
	 * Getting the figure's height
	 * 
	 * @return The height of the figure
	 */
	public final float getHeight()
	{
		return bounds.getHeight();
	}

	/**
	 * Defines the three vertices of the curve.
	 * 
	 * @param vertice1x
	 *           A float value containing the X component of the first
	 *           coordinate.
	 * @param vertice1y
	 *           A float value containing the Y component of the first
	 *           coordinate.
	 * @param vertice2x
	 *           A float value containing the X component of the second
	 *           coordinate.
	 * @param vertice2y
	 *           A float value containing the Y component of the second
	 *           coordinate.
	 * @param vertice3x
	 *           A float value containing the X component of the third
	 *           coordinate.
	 * @param vertice3y
	 *           A float value containing the Y component of the third
	 *           coordinate.
	 */
	public final void setCurveValues(float vertice1x, float vertice1y,
			float vertice2x, float vertice2y, float vertice3x, float vertice3y)
	{
		// Each call replaces the curve with a new one holding exactly six values, in the order x1,
		// y1, x2, y2, x3, y3.
		curve = new PdfArray();

		curve.add(new NumberCell(vertice1x));
		curve.add(new NumberCell(vertice1y));
		curve.add(new NumberCell(vertice2x));
		curve.add(new NumberCell(vertice2y));
		curve.add(new NumberCell(vertice3x));
		curve.add(new NumberCell(vertice3y));
	}

	public PdfObject getAttributeState()
	{
		// Throws NullPointerException for a figure whose attributes were never set, such as one
		// made with the no-argument constructor.
		return attributes.toPdfObject();
	}

	public PdfStream createWriter() throws IOException
	{
		return new PdfPageDict(this);
	}

	/**
	 * Creates a copy of this figure. The bounds and the curve are copied, the
	 * other parts are shared.
	 * 
	 * @return The copy
	 */
	public PdfContentByte copy()
	{
		// The no-argument constructor is used so that no new stream is created; the copy shares
		// this figure's style and attributes. layer is not carried over, so the copy keeps the
		// default of 1.
		Figure ret = new Figure();
		ret.xPosition = xPosition;
		ret.yPosition = yPosition;
		ret.style = style;

		ret.attributes = attributes;
		// The copy gets its own Rectangle object, so setDepth and setHeight on the copy leave this
		// figure's bounds unchanged.
		ret.bounds = new Rectangle(bounds);
		ret.brush = brush;
		ret.pen = pen;
		// A figure without a curve gives a copy without a curve.
		if (curve != null)
			ret.curve = new PdfArray(curve);
		ret.writer = writer;
		return ret;
	}

	public final AttributeState getAttributes()
	{
		return attributes;
	}
}
