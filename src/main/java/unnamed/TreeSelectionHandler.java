/*
 * Forwards tree selection changes to the dialog while it is visible. A cleared selection shows the
 * nothing-selected view. Otherwise the lead path's last node becomes the edited node and the name
 * field requests focus.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public final class TreeSelectionHandler implements TreeSelectionListener {
    public final NodePropertiesDialog owner;
    
    public TreeSelectionHandler(final NodePropertiesDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void valueChanged(final TreeSelectionEvent treeSelectionEvent) {
        if (this.owner.isVisible()) {
            final TreePath newLeadSelectionPath = treeSelectionEvent.getNewLeadSelectionPath();
            if (newLeadSelectionPath == null) {
                this.owner.setNode(null);
            } else {
                // The cast assumes every tree node implements Labeled.
                this.owner.setNode((Labeled) newLeadSelectionPath.getLastPathComponent());
                NodePropertiesDialog.nameFieldOf(this.owner).requestFocusInWindow();
            }
        }
    }
}
