/*
 * Aqua slider UI that reports a fixed 12 by 12 thumb and paints it with
 * AquaImageFactory.drawSliderThumb. paintThumb gathers the slider's state into flags after first
 * obtaining a SunGraphics2D from the given Graphics through toSunGraphics; when none can be had,
 * no thumb image is drawn.
 */
package unnamed;

import apple.laf.AquaImageFactory;
import apple.laf.AquaSliderUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JSlider;

import sun.java2d.SunGraphics2D;
import sun.print.PeekGraphics;
import sun.print.ProxyGraphics2D;

public final class SliderThumbUI extends AquaSliderUI {
    public SliderThumbUI(JSlider slider) {
        super(slider);
    }

    @Override
    public final Dimension getThumbSize() {
        return new Dimension(12, 12);
    }

    @Override
    public final void paintThumb(Graphics graphics) {
        boolean enabled = slider.isEnabled();
        boolean frameActive = enabled;
        Object obj = slider.getClientProperty("Frame.active");
        // Only the Boolean.FALSE instance, compared by reference, marks the frame inactive;
        // without it frameActive stays equal to enabled.
        if (obj != null && obj == Boolean.FALSE) {
            frameActive = false;
        }
        SunGraphics2D sunGraphics2D = toSunGraphics(graphics, thumbRect.x, thumbRect.y, thumbRect.width, thumbRect.height);
        if (sunGraphics2D != null) {
            int x = thumbRect.x;
            int y = thumbRect.y;
            int width = thumbRect.width;
            int height = thumbRect.height;
            // The pressed flag is always false and visible is always true; dragging follows the
            // inherited fIsDragging.
            boolean pressed = false;
            boolean dragging = fIsDragging;
            boolean horizontal;
            if (slider.getOrientation() == JSlider.HORIZONTAL) {
                horizontal = true;
            } else {
                horizontal = false;
            }
            boolean visible = true;
            boolean arrowThumb = shouldUseArrowThumb();
            boolean focused;
            boolean paintEnabled;
            // Focus is shown only for an enabled slider.
            if (enabled && slider.hasFocus()) {
                focused = true;
            } else {
                focused = false;
            }
            if (enabled) {
                paintEnabled = true;
            } else {
                paintEnabled = false;
            }
            AquaImageFactory.drawSliderThumb(sunGraphics2D, x, y, width, height, pressed, dragging, horizontal, visible, arrowThumb, true, focused, frameActive, paintEnabled);
        }
    }

    /**
     * Returns a SunGraphics2D directly, or the delegate of a ProxyGraphics2D when that delegate is
     * one; for PeekGraphics it fills the given rectangle and returns null, and every other case
     * also returns null.
     */
    private static SunGraphics2D toSunGraphics(Graphics graphics, int x, int y, int width, int height) {
        if (graphics instanceof SunGraphics2D) {
            return (SunGraphics2D) graphics;
        } else if (graphics instanceof PeekGraphics) {
            graphics.fillRect(x, y, width, height);
            return null;
        } else if (graphics instanceof ProxyGraphics2D) {
            Graphics2D delegate = ((ProxyGraphics2D) graphics).getDelegate();
            if (delegate instanceof SunGraphics2D) {
                return (SunGraphics2D) delegate;
            }
        }

        return null;
    }
}
