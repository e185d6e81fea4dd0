/*
 * Turns text length into a font size that shrinks as text grows: the length, normalized using
 * steps 4 and scale 50 and clamped to 0..1, is eased with a sine curve, mapped between minValue 20
 * and maxValue 11, and snapped to half points.
 */
package unnamed;

public final class TextWidthScale implements FontSizer {
    private final double minValue;
    private final double maxValue;
    private final int steps;
    private final int scale;
    public static final TextWidthScale DEFAULT = new TextWidthScale();

    private TextWidthScale(double minValue, double maxValue, int step, int scale) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.steps = step;
        this.scale = scale;
    }

    public TextWidthScale() {
        this(20.0D, 11.0D, 4, 50);
    }

    public final float fontSize(String text) {
        double value = this.minValue;
        // Empty text keeps minValue, 20.
        if (text.length() > 0) {
            double normalRange = MathUtil.clampDouble(MathUtil.normalize(text.length(), this.steps, this.scale), 0.0D, 1.0D);
            double eased = GeometryUtil.easeOutSine(normalRange);
            value = MathUtil.denormalize(eased, minValue, maxValue);
            value = MathUtil.snapToGrid(value, 0.5D);
        }
        return (float) value;
    }
}
