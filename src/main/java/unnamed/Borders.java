/*
 * Static helpers that add Swing borders to components. Each new border wraps around whatever
 * border the component already has, so repeated calls stack layers from the inside out. Every
 * adding helper goes through addBorder, and unwrapBorder peels one outer layer back off when it is
 * of a given type.
 */
package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

public final class Borders {

    private Borders() {}

    /**
     * The new border becomes the outside of a CompoundBorder with the old one inside, so
     * setUniformPadding followed by setTitle draws the title outside the padding. With no existing
     * border the new one is set directly.
     */
    public static void addBorder(JComponent comp, Border outerBdr) {
        Border inner = comp.getBorder();
        if (inner != null) {
            outerBdr = new CompoundBorder(outerBdr, inner);
        }
        comp.setBorder(outerBdr);
    }

    private static void addBorderToAll(Border b, JComponent... c) {
        for (JComponent elem : c) { addBorder(elem, b); }
    }

    public static void setPadding(JComponent comp, int top, int left, int bottom, int right) {
        addBorder(comp, BorderFactory.createEmptyBorder(top, left, bottom, right));
    }

    public static void setUniformPadding(JComponent comp, int uniformMarginSize) {
        addBorder(comp, BorderFactory.createEmptyBorder(
                uniformMarginSize, uniformMarginSize, uniformMarginSize, uniformMarginSize));
    }

    public static void setTitle(JComponent comp, String text) {
        addBorder(comp, BorderFactory.createTitledBorder(text));
    }

    public static void setEtchedBorder(JComponent comp) {
        addBorder(comp, BorderFactory.createEtchedBorder());
    }

    private static void setMatteBorder(JComponent comp, int widthAllSides, Color matteColor) {
        addBorder(comp, new MatteBorder(widthAllSides, widthAllSides,
                widthAllSides, widthAllSides, matteColor));
    }

    /**
     * The matte is drawn in the component's background color as read at the time of this call.
     */
    public static void setBackgroundMatte(JComponent comp, int widthAllSides) {
        setMatteBorder(comp, widthAllSides, comp.getBackground());
    }

    private static void setLineBorderAll(Color color, int thickness, boolean rounded, JComponent... c) {
        addBorderToAll(new LineBorder(color, thickness, rounded), c);
    }

    /**
     * A single LineBorder instance is created and added as the outer layer of every given
     * component; an empty argument list changes nothing.
     */
    public static void setBlackLineBorder(JComponent... c) {
        setLineBorderAll(Color.BLACK, 1, false, c);
    }

    public static void setBevelBorder(JComponent comp) {
        addBorder(comp, new BevelBorder(BevelBorder.LOWERED));
    }

    /**
     * Removes only the outermost layer, and only when the border is a CompoundBorder whose outside
     * border's class is mayWrapInside or a subclass of it. Otherwise the border is left unchanged,
     * including a single layer that addBorder set directly without wrapping.
     */
    public static void unwrapBorder(JComponent comp, Class mayWrapInside) {
        Border b = comp.getBorder();
        if (b instanceof CompoundBorder) {
            CompoundBorder bdr = (CompoundBorder) b;
            if (mayWrapInside.isAssignableFrom(bdr.getOutsideBorder().getClass())) {
                comp.setBorder(bdr.getInsideBorder());
            }
        }
    }

}
