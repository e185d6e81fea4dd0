/*
 * Maps the slider's integer positions 0..steps linearly onto a double range, and can label ticks
 * with formatted doubles or with two end texts. The first constructor splits the range into
 * segments of spacing units, with snapping major ticks. The second makes a plain 0..1 slider
 * without ticks. getDoubleValue and setDoubleValue convert through span, steps and minValue, so
 * all three must stay consistent with the slider's maximum.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;

public final class LabeledSlider extends JSlider {
    /**
     * maxValue minus minValue; 1 on the unit-range slider.
     */
    private double span;
    private int steps; // slider units across the whole range
    private double minValue; 

    public DecimalFormat format;

    public LabeledSlider(int orientation, double minValue, double maxValue, int spacing, int segments, double initialFraction)
    {
        // The initialFraction argument is used as an absolute value in minValue..maxValue.
        // Example: min 0, max 10, spacing 5 and segments 4 give 20 steps, and 2.5 maps to position
        // round(2.5*20/10) = 5.
        super(orientation, 0, spacing * segments, computeValue(initialFraction, segments, spacing, maxValue, minValue));
        this.span = maxValue - minValue;
        this.steps = spacing * segments;
        this.minValue = minValue;
        setMajorTickSpacing(spacing);
        setMinorTickSpacing(1);
        setSnapToTicks(true);
    }

    public LabeledSlider(int orientation, int steps, double initialFraction)
    {
        super(orientation, 0, steps, (int) Math.round(initialFraction * steps));
        this.span = 1;
        this.steps = steps;
        this.minValue = 0;
        setPaintTicks(false);
        setSnapToTicks(false);
    }

    private static int computeValue(double initialValue, int segments, int spacing, double maxValue, double minValue)
    {
        return (int) Math.round((initialValue - minValue) * segments * spacing / (maxValue - minValue));
    }

    private double indexToValue(int index) {
        // Example: span 10, steps 20 and min 0 turn index 5 into 2.5.
        return index * span / steps + minValue;
    }

    public final double getDoubleValue() {
        return indexToValue(getValue());
    }

    public final void setDoubleValue(double value) {
        // Rounds to the nearest position, and the slider's model clamps results past either end.
        // Example: with span 10 and steps 20, 3.3 becomes position 7 and reads back as 3.5.
        setValue((int) Math.round((value - minValue) * steps / span));
    }

    public final void setLabelFormat(DecimalFormat format) 
    {
        this.format = format;
        Hashtable labels = new Hashtable();

        // Labels every major tick from 0 through steps. Without major ticks, as on the unit-range
        // slider, only the two ends are labelled.
        int spacing = getMajorTickSpacing() > 0 ? getMajorTickSpacing() : Math.max(steps, 1);
        for(int i = 0; i <= steps; i = i + spacing)
        {
            String label = format.format(indexToValue(i));
            labels.put(i, new JLabel(label));
        }

        // Replaces any earlier label table, and turns on ticks and snapping even on the unit-range
        // slider.
        setLabelTable(labels);
        setPaintLabels(true);
        setPaintTicks(true);
        setSnapToTicks(true);
    }

    public final void setEndLabels(String labelStart, String labelEnd)
    {
        Hashtable labels = new Hashtable();
        // Keys are the two end positions, and snapping is off so the thumb moves freely between
        // them.
        labels.put(0, new JLabel(labelStart));
        labels.put(steps, new JLabel(labelEnd));
        setLabelTable(labels);
        setPaintLabels(true);
        setPaintTicks(true);
        setSnapToTicks(false);
    }
}
