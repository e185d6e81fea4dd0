package unnamed;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon that paints two icons side by side with a gap between them. For
 * right-to-left components the two icons are painted in swapped order.
 * The reported width is the sum of both icon widths plus the gap and the height is the
 * larger of the two heights.
 */
public final class IconPair implements Icon {
    private Icon                  first;
    private Icon                  second;
    private int                   width;
    private int                   height;
    private int                   gap;
    private int                   verticalOffset;
    private int                   firstY;
    private int                   secondY;

    /**
     * Leaves the second icon unset, so width and height stay 0 until setSecondIcon is called.
     */
    public IconPair(Icon first, int gap) {
        this.gap = 0;
        this.first = first;
        this.gap = gap;
    }

    /**
     * The gap is assigned before setSecondIcon, so updateLayout includes it in the width.
     */
    public IconPair(Icon first, Icon second, int gap) {
        this.gap = gap;
        this.first = first;
        this.setSecondIcon(second);
        this.gap = gap;
    }

    public final void setFirstIcon(Icon first) {
        this.first = first;
        this.updateLayout();
    }

    public final void setSecondIcon(Icon second) {
        this.second = second;
        this.updateLayout();
    }

    /**
     * Size is only computed once a second icon exists, and the first icon must be non-null by
     * then. With heights 16 and 10, height is 16 and the 10-high icon takes verticalOffset. Equal
     * heights leave both offsets as they were.
     */
    private void updateLayout() {
        if (this.second != null) {
            this.width = this.first.getIconWidth() + this.gap + this.second.getIconWidth();
            int firstHeight = this.first.getIconHeight();
            int secondHeight = this.second.getIconHeight();
            this.height = Math.max(firstHeight, secondHeight);
            if (firstHeight > secondHeight) {
                this.firstY = 0;
                this.secondY = this.verticalOffset;
            } else if (secondHeight > firstHeight) {
                this.firstY = this.verticalOffset;
                this.secondY = 0;
            }
        }
    }

    @Override
    public final void paintIcon(Component component, Graphics graphics, int x, int y) {
        Icon swapped1;
        Icon swapped2;
        int swappedY1;
        int swappedY2;
        if (component.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT) {
            // Each y offset moves with its icon, so an icon keeps its own offset in either
            // orientation.
            swapped1 = this.second;
            swapped2 = this.first;
            swappedY1 = this.secondY;
            swappedY2 = this.firstY;
        } else {
            swapped1 = this.first;
            swapped2 = this.second;
            swappedY1 = this.firstY;
            swappedY2 = this.secondY;
        }

        swapped1.paintIcon(component, graphics, x, y + swappedY1);
        // The second icon starts after the first icon's width plus the gap. For example, a 16-wide
        // first icon and a gap of 4 put it at x + 20.
        swapped2.paintIcon(component, graphics, x + this.gap + swapped1.getIconWidth(), y + swappedY2);
    }

    @Override
    public final int getIconWidth() {
        return this.width;
    }

    @Override
    public final int getIconHeight() {
        return this.height;
    }
}
