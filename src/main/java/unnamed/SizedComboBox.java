/*
 * Combo box that rebuilds its bounds rectangle on every resize event; bounds stays null until the
 * first resize.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComboBox;

public class SizedComboBox extends JComboBox {
    private final int reservedWidth;
    public Rect bounds;

    public SizedComboBox(int reservedWidth) {
        this.reservedWidth = reservedWidth;
        this.installResizeListener();
    }

    public SizedComboBox(Object[] items, int reservedWidth) {
        super(items);
        this.reservedWidth = reservedWidth;
        this.installResizeListener();
    }

    private void installResizeListener() {
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public final void componentResized(ComponentEvent event) {
                triggerUpdate(SizedComboBox.this);
            }
        });
    }

    /**
     * Takes the component's current size at Point2.ORIGIN, then lowers the origin's y by
     * reservedWidth, so a reservedWidth of 10 gives ORIGIN's y minus 10.
     */
    private void updateBounds() {
        this.bounds = new Rect(Point2.ORIGIN, new Size(this.getSize()));
        this.bounds.getCenter();
        this.bounds = this.bounds.withOrigin(this.bounds.origin.withY(this.bounds.getY() - this.reservedWidth));
    }

    /**
     * Static entry point used by the resize listener; it only calls updateBounds.
     */
    public static void triggerUpdate(SizedComboBox comboBox) {
        comboBox.updateBounds();
    }
}
