/*
 * When the event bus delivers a triplet, refreshes the tree node that holds the triplet's second
 * element and then repaints the dialog's tree.
 */
package unnamed;

public final class ClassChangeListener implements Visitor {
    public final NodePropertiesDialog owner;
    
    public ClassChangeListener(final NodePropertiesDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void visit(final Triplet triplet) {
        NodePropertiesDialog.refreshNodeOf(this.owner, triplet.second);
        NodePropertiesDialog.treeOf(this.owner).repaint();
    }
}
