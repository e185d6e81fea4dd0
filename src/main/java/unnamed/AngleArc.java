/*
 * Draws a round gauge: a pie-shaped wedge fills part of a white disc, then an outline ring is
 * drawn and an optional label is added. Subclasses supply the sweep as a fraction of a full turn,
 * the fill colour, the getMin..getMax range that value must lie in, and the getStart..getEnd range
 * that a numeric label is mapped onto. The public fields selected, active and labelMode change the
 * stroke width, outline colour and label style on the next draw call. The strokes, font and
 * minus-sign path are static and reused by every instance.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;
import com.lannetia.app.SpinnerMode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

public abstract class AngleArc implements Cloneable
{
    private static final Stroke thinStroke = new BasicStroke(1);
    private static final Stroke thickStroke = new BasicStroke(2);
    private static final Stroke hairlineStroke = new BasicStroke(0.25f);
    private static final ColorRGB primaryColor = ColorRGB.BLACK;
    private static final ColorRGB secondaryColor = ColorRGB.GRAY;

    /**
     * The raw reading is checked against getMin..getMax. A NaN, infinite or out-of-range value
     * suppresses the label, but the wedge is still drawn from getSweep.
     */
    public double value;
    public boolean selected;
    public boolean active;
    public SpinnerMode labelMode;

    /**
     * Start angle of the wedge in radians; draw converts it to degrees for Arc2D.
     */
    private double angle;
    private boolean reversed;
    /**
     * When false, draw negates the sweep before building the arc.
     */
    private boolean clockwise;




    public AngleArc(final double angle, final boolean clockwise,
            final boolean reversed)
    {
        this.angle = angle;
        this.clockwise = clockwise;
        this.reversed = reversed;
        active = true;
        labelMode = SpinnerMode.SYMBOL;
    }

    public AngleArc(final boolean reversed)
    {
        // Starts a quarter turn (π/2) from the zero direction, with clockwise false.
        this(Math.PI / 2, false, reversed);
    }

    public AngleArc()
    {
        this(Math.PI / 2, false, true);
    }

    /**
     * Field-for-field copy through Object.clone, so object fields such as labelMode are shared
     * rather than duplicated.
     */
    public final AngleArc copy()
    {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return (AngleArc)obj;
    }

    public final void draw(Graphics2D g2d, Rect bounds) {
        Color oldColor = g2d.getColor();
        double strokeWidth;
        Stroke stroke;

        // Selection doubles the outline width. strokeWidth is kept alongside the Stroke so that
        // the ring box below can be offset by half of it.
        if (selected) {
            strokeWidth = 2.0;
            stroke = thickStroke;
        } else {
            strokeWidth = 1.0;
            stroke = thinStroke;
        }

        Point2 c = bounds.getCenter();
        Rect clipBox;
        Rect strokeBox;
        double inset;
        // Reversed gauges clip 2 units in and offset the ring box by minus half a stroke from that
        // clip box. Normal gauges clip 1 unit in and offset the ring box by plus half a stroke
        // from bounds; for an unselected normal gauge that is an inset of 0.5.
        if (reversed) {
            clipBox = bounds.inset(2.0);
            strokeBox = clipBox;
            inset = -strokeWidth;
        } else {
            clipBox = bounds.inset(1.0);
            strokeBox = bounds;
            inset = strokeWidth;
        }
        strokeBox = strokeBox.inset(inset / 2.0);

        // Both radii come from box widths only, so the circles are sized by the width of bounds.
        double clipRadius = clipBox.size.width / 2.0;
        double strokeRadius = strokeBox.size.width / 2.0;

        GeneralPath clipPath = new GeneralPath();
        ShapeUtil.addCircle(clipPath, c, clipRadius);

        // The white disc is painted first, so the wedge and outline are drawn over a clean
        // background on every call.
        ShapeUtil.setColor(g2d, ColorRGB.WHITE);
        g2d.fill(clipPath);

        double fraction = getSweep();

        // A near-zero fraction draws neither a wedge nor radial lines.
        if (!MathUtil.isNearlyEqual(fraction, 0.0)) {
            double start = angle;
            // Example: a fraction of 0.25 gives 0.5π radians, or 90 degrees of extent, and -90
            // when clockwise is false.
            double sweep = fraction * 2 * Math.PI;
            if (!clockwise) {
                sweep = -sweep;
            }
            final Arc2D.Double fillArc = new Arc2D.Double(
                    clipBox.origin.x, clipBox.origin.y,
                    clipBox.size.width, clipBox.size.height,
                    start * (180 / Math.PI),
                    sweep * (180 / Math.PI),
                    Arc2D.PIE );

            ShapeUtil.setColor(g2d, getFillColor());
            g2d.fill(fillArc);

            ShapeUtil.setColor(g2d, ColorRGB.BLACK);

            // Radial edges from the rim to the centre are drawn only for a partial wedge. At a
            // fraction of ±1 the wedge is a full disc and has no edges to mark.
            if (!MathUtil.isNearlyEqual(fraction, 0) && !MathUtil.isNearlyEqual(fraction, -1)
                    && !MathUtil.isNearlyEqual(fraction, 1))
            {
                // Arc2D angles run counterclockwise with y up, so the sine is subtracted.
                Point2 p1 = c.plus(new Size(clipRadius * Math.cos(start), -clipRadius * Math.sin(start)));
                Point2 p2 = c.plus(new Size(clipRadius * Math.cos(start + sweep), -clipRadius * Math.sin(start + sweep)));
                GeneralPath line = new GeneralPath();
                ShapeUtil.moveTo(line, p1);
                ShapeUtil.lineTo(line, c);
                ShapeUtil.lineTo(line, p2);

                ShapeUtil.fillStrokedShape(g2d, line, hairlineStroke);
            }
        }
        // The outline is drawn after the fill so it sits on top; inactive gauges use gray instead
        // of black.
        ShapeUtil.setColor(g2d, active ? primaryColor : secondaryColor);
        GeneralPath strokePath = new GeneralPath();
        ShapeUtil.addCircle(strokePath, c, strokeRadius);
        ShapeUtil.fillStrokedShape(g2d, strokePath, stroke);

        // No label is drawn for out-of-range values, and NONE or any unhandled mode draws nothing.
        if (!isOutOfRange()) {
            switch (labelMode) {
                case SYMBOL:
                    drawSymbol(g2d, bounds);
                    break;
                case NUMERIC:
                    drawLabel(g2d, bounds);
                    break;
                case NONE:
                default:
                    break;
            }
        }
        g2d.setColor(oldColor);
    }

    /**
     * Hook for subclasses; the base class draws nothing in SYMBOL mode.
     */
    public void drawSymbol(final Graphics2D g2d, final Rect bounds) { }

    private static Font labelFont = null;

    /**
     * Created once on first use and shared by all instances. Size 6 is measured in the scaled
     * label space that drawLabel sets up.
     */
    private static Font getLabelFont()
    {
        if (labelFont == null) {
            labelFont = new Font("sans", Font.BOLD, 6);
        }
        return labelFont;
    }

    /**
     * Draws the reading as whole digits, with the sign drawn as a separate bar. The value goes
     * through clampOrDefault against getMin..getMax with getMin as the default, then through remap
     * onto getStart..getEnd. Only the rounded magnitude becomes text, so -12.6 shows as 13 plus
     * the minus path.
     */
    private void drawLabel(final Graphics2D g2d, final Rect bounds)
    {
        double v;

        v = MathUtil.clampOrDefault(value, getMin(), getMax(), getMin());
        v = MathUtil.remap(v, getMin(), getMax(), getStart(), getEnd());

        double abs = Math.abs(v);
        double signum = Math.signum(v);
        String s = Integer.toString((int)Math.round(abs));
        ShapeUtil.setColor(g2d, ColorRGB.BLACK);

        final AffineTransform oldTransform = g2d.getTransform();

        final Font oldFont = g2d.getFont();
        Font labelFont = getLabelFont();
        g2d.setFont(labelFont);

        final FontRenderContext frc = g2d.getFontRenderContext();
        final Rect r =
                ShapeUtil.stringBounds(frc, labelFont, s).
                withHeight(ShapeUtil.digitHeight(frc, labelFont));
        final Rect r2 = r.alignOrigin(Point2.ORIGIN, 146);

        final Point2 center = bounds.getCenter();
        double y = signum < 0 ? 0.0 : -0.5;
        g2d.translate(center.x, center.y + y);
        // The text scale is proportional to the radius: bounds 40 wide give k = 0.13 * 20 = 2.6.
        final double k = 0.13 * (bounds.size.width / 2);
        g2d.scale(k, k);

        ShapeUtil.drawText(g2d, s, r2.bottomLeft());
        if (signum < 0) {
            g2d.fill(getMinusPath());
        }
        // Font and transform are restored, leaving the caller's Graphics2D as it was.
        g2d.setFont(oldFont);
        g2d.setTransform(oldTransform);
    }

    private static GeneralPath minusPath = null;

    /**
     * Built lazily once as a closed rectangle 5 units wide and 0.8 units tall in the scaled label
     * space; it is filled only for negative values.
     */
    private static GeneralPath getMinusPath() {
        if (minusPath == null) {
            minusPath = new GeneralPath();
            double x1 = -2.5;
            double x2 = 2.5;
            double y1 = -4.1000000000000005;
            double y2 = -3.3000000000000003;
            ShapeUtil.moveTo(minusPath, new Point2(x1, y1));
            ShapeUtil.lineTo(minusPath, new Point2(x2, y1));
            ShapeUtil.lineTo(minusPath, new Point2(x2, y2));
            ShapeUtil.lineTo(minusPath, new Point2(x1, y2));
            ShapeUtil.closePath(minusPath);
        }
        return minusPath;
    }

    /**
     * Fraction of a full turn to fill. A value of 1 or -1 is a full disc, and the sign together
     * with clockwise sets the direction.
     */
    public abstract double getSweep();

    public abstract ColorRGB getFillColor();

    /**
     * True for NaN, either infinity, or any value outside the inclusive range getMin..getMax; draw
     * uses it to skip the label.
     */
    public final boolean isOutOfRange() {
        double v = value;
        return Double.isInfinite(v) || Double.isNaN(v)
            || v < getMin() || v > getMax();
    }

    public abstract double getMin();

    public abstract double getMax();

    public abstract double getStart();

    public abstract double getEnd();
}
