/*
 * Stand-in for the macOS Aqua slider UI, which other JDKs lack: the basic slider UI with the two
 * members its subclass reads, the dragging flag and the arrow-thumb choice.
 */
package apple.laf;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

public class AquaSliderUI extends BasicSliderUI {
    protected boolean fIsDragging;

    public AquaSliderUI(JSlider slider) {
        super(slider);
    }

    protected boolean shouldUseArrowThumb() {
        return slider.getPaintTicks() || Boolean.TRUE.equals(slider.getClientProperty("Slider.paintThumbArrowShape"));
    }
}
