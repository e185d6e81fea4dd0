/*
 * Runs as a queued event task that hit-tests a point on a diagram node, picks a popup menu by the
 * kind of item found, and updates the selection to match. The menu is anchored at the point offset
 * by the node's screen location and shown on a later Swing event-queue turn.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Shows the context menu for the item under a point, selecting the item first
 * where needed.
 */
public final class ContextMenuAction extends EventTask {
    private final Point2 point;
    private final ProjectDocument document;
    private final DiagramNode node;

    public ContextMenuAction(InputEventQueue queue, Point2 point, ProjectDocument document, DiagramNode node) {
        super(queue);
        this.point = point;
        this.document = document;
        this.node = node;
    }

    @Override
    public final void execute() {
        // The hit test works in model coordinates. The popup position later converts the original
        // point to screen coordinates instead.
        Point2 pt = this.node.toModelPoint(this.point);
        EntityId item = this.node.getItemAt(pt);
        JPopupMenu menu = null;
        ColorMapper ctrl = this.document.getModel();
        // Kinds are tested in this order and the first match wins; if an item matches none of
        // them, menu stays null and no popup is shown.
        if (item != null) {
            if (ctrl.isElement(item)) {
                this.selectIfNeeded(item);
                menu = ctrl.isContainer(item) ? ctrl.getContainerMenu() : ctrl.getElementMenu();
            } else if (ctrl.isLabel(this.node.findCanvasAt(pt))) {
                this.selectIfNeeded(item);
                menu = ctrl.getLabelMenu();
            } else if (ctrl.isConnection(item)) {
                this.selectIfNeeded(item);
                menu = ctrl.getConnectionMenu();
            } else if (ctrl.isBackgroundItem(item)) {
                // Background items are selected without the isSelected check used for the other
                // kinds.
                ctrl.select(item);
                menu = ctrl.getBackgroundMenu();
            }
        } else {
            ctrl.clearSelection();
            menu = ctrl.getBackgroundMenu();
        }

        if (menu != null) {
            final JPopupMenu popup = menu;
            menu.setInvoker(this.node);
            Point2 display = this.point.plus(new Point2(this.node.getLocationOnScreen()));
            menu.setLocation((int) display.x, (int) display.y);
            // Visibility is deferred with invokeLater, so the popup appears only after the current
            // event handling finishes.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    popup.setVisible(true);
                }
            });
        }

    }

    private void selectIfNeeded(EntityId item) {
        ColorMapper controller;
        if (!(controller = this.document.getModel()).isSelected(item)) {
            controller.select(item);
        }

    }
}
