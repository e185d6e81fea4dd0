/*
 * Colors a polyline figure from a value looked up for its owner's entity, mapping values in [-1,
 * 1] onto the current color scheme's gradient. refresh chains the steps: computeColor picks the
 * color, applyColor sets the stroke only when it changed, and the returned flag tells the caller
 * whether a redraw is needed. Three shared gradients are built once in the static initializer and
 * exposed through getters.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

public abstract class AbstractGradientFigure
        extends PolylineShape
        implements ColorSource {
    public ColorMapper mapping;
    public ArrowDirection mode;
    /**
     * Each gradient runs from a lightened red at 0 to its own end color at 1, with two equal stops
     * at 0.495 and 0.505 holding one color across the center of the scale.
     */
    private static final Gradient defaultGradient = new Gradient();
    private static final Gradient lightGradient;
    private static final Gradient darkGradient;

    static {
        defaultGradient.addStop(0.0D, ColorRGB.RED.lighten(0.3D));


        defaultGradient.addStop(0.495D, ColorRGB.YELLOW.darken(0.2D));
        defaultGradient.addStop(0.505D, ColorRGB.YELLOW.darken(0.2D));

        defaultGradient.addStop(1.0D, ColorRGB.GREEN.darken(0.15D));


        lightGradient = new Gradient();
        lightGradient.addStop(0.0D, ColorRGB.RED.lighten(0.3D));


        lightGradient.addStop(0.495D, ColorRGB.YELLOW.darken(0.2D));
        lightGradient.addStop(0.505D, ColorRGB.YELLOW.darken(0.2D));

        lightGradient.addStop(1.0D, ColorRGB.BLACK);


        darkGradient = new Gradient();
        darkGradient.addStop(0.0D, ColorRGB.RED.lighten(0.3D));


        darkGradient.addStop(0.495D, ColorRGB.GRAY.lighten(0.25D));
        darkGradient.addStop(0.505D, ColorRGB.GRAY.lighten(0.25D));

        darkGradient.addStop(1.0D, ColorRGB.BLACK);
    }

    public AbstractGradientFigure(Canvas owner, SegmentList shape, ColorMapper mapping) {
        super(owner, shape);

        setStrokeWidth(1.3);

        this.mapping = mapping;
    }

    /**
     * Returns true only when the color differs from the current stroke color, so repeating the
     * same color neither resets the stroke nor reports a change.
     */
    public final boolean applyColor(ColorRGB color) {
        boolean dirty = false;
        if (ColorUtil.isNotEqual(color, strokeColor)) {
            setStrokeColor(color);
            dirty = true;
        }
        return dirty;
    }

    public final ColorRGB computeColor() {
        Double value;
        if ((value = mapping.valueFor(ShapeUtils.toEntityId(owner)))
                == null) {
            // Blue marks a figure for which the mapping has no value.
            return ColorRGB.BLUE;
        }
        // Map the value from [-1, 1] onto the [0, 1] color scale
        double r;
        r = MathUtil.remap(value.doubleValue(), -1.0D, 1.0D, 0.0D, 1.0D);
        return LanneTiaApp.getApp().colorScheme.gradient.colorAt(r);
    }

    public boolean refresh() {
        boolean dirty = false;
        dirty |= applyColor(computeColor());
        return dirty;
    }

    /**
     * Compares by reference and reports true only when the mode actually changed.
     */
    public boolean setMode(ArrowDirection mode) {
        boolean dirty = false;
        if (this.mode != mode) {
            this.mode = mode;
            dirty = true;
        }
        return dirty;
    }

    public static Gradient getDarkGradient() {
        return darkGradient;
    }

    public static Gradient getLightGradient() {
        return lightGradient;
    }

    public static Gradient getDefaultGradient() {
        return defaultGradient;
    }
}
