/*
 * Stand-in for the macOS Aqua image factory, which other JDKs lack: the one call its callers make,
 * drawing a slider thumb, paints a plain rounded thumb.
 */
package apple.laf;

import java.awt.Color;

import sun.java2d.SunGraphics2D;

public final class AquaImageFactory {
    private AquaImageFactory() {
    }

    public static void drawSliderThumb(SunGraphics2D g, int x, int y, int width, int height, boolean pressed, boolean dragging,
            boolean horizontal, boolean visible, boolean arrowThumb, boolean unused, boolean focused, boolean frameActive, boolean enabled) {
        if (!visible) {
            return;
        }
        g.setColor(!enabled ? Color.LIGHT_GRAY : pressed || dragging ? Color.GRAY : frameActive ? Color.WHITE : new Color(0xEEEEEE));
        g.fillRoundRect(x, y, width - 1, height - 1, width / 2, height / 2);
        g.setColor(focused ? new Color(0x3875D7) : Color.DARK_GRAY);
        g.drawRoundRect(x, y, width - 1, height - 1, width / 2, height / 2);
    }
}
