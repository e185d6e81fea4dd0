/*
 * Panel for a scroll pane: its width follows the viewport and its height keeps the preferred size,
 * so it scrolls only vertically. It scrolls 12 pixels per unit and one viewport minus a unit per
 * block. The three fields are set only in the constructor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public final class ScrollablePanel extends JPanel implements Scrollable {
    private boolean heightFixed;
    private boolean widthFixed;
    private int unitIncrement;

    public ScrollablePanel(LayoutManager layout) {
        super(layout);
        heightFixed = true;
        widthFixed = false;
        unitIncrement = 12;
    }

    public ScrollablePanel() {
        this(new BorderLayout());
    }

    public final Dimension getPreferredScrollableViewportSize() {
        // The viewport asks for the panel's full preferred size.
        return getPreferredSize();
    }

    public final int getScrollableUnitIncrement(Rectangle viewport, int orientation, int direction) {
        return unitIncrement;
    }

    public final int getScrollableBlockIncrement(Rectangle viewport, int orientation, int direction) {
        int extent= orientation == SwingConstants.VERTICAL ? viewport.height : viewport.width;
        // Example: a 400-pixel-high viewport pages by 388, leaving one unit of the previous view
        // visible.
        return extent - unitIncrement;
    }

    public final boolean getScrollableTracksViewportWidth() {
        return widthFixed ? false : true;
    }

    public final boolean getScrollableTracksViewportHeight() {
        return heightFixed ? false : true;
    }
}
