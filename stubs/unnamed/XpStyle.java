/*
 * Stand-in for the Windows XP visual-style (theme) class, which Linux JDKs lack. No XP theme is
 * active on this platform, so getStyle() answers null and callers paint without skins.
 */
package unnamed;

import java.awt.Graphics;

public final class XpStyle {
    private XpStyle() {
    }

    public static XpStyle getStyle() {
        return null;
    }

    public Skin getSkin(String name) {
        return new Skin();
    }

    public static final class Skin {
        public void paint(Graphics g, int x, int y, int state) {
        }
    }
}
