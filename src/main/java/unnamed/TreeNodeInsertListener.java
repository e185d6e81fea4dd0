/*
 * Listens to a ProjectTree's model and expands every newly inserted child that is not a leaf, so
 * inserted domains appear opened.
 */
package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeNodeInsertListener implements TreeModelListener {

    public final ProjectTree tree;

    public TreeNodeInsertListener(ProjectTree tree) {
        this.tree = tree;
    }

    public final void treeStructureChanged(TreeModelEvent e) {
    }

    public final void treeNodesRemoved(TreeModelEvent e) {
    }

    public final void treeNodesChanged(TreeModelEvent e) {
    }

    /**
     * Expansion is posted with invokeLater, so it runs after the current insertion event has
     * reached all model listeners, including the tree's own.
     */
    public final void treeNodesInserted(TreeModelEvent e) {
        int[] indices = e.
                getChildIndices();
        TreeNode node = (TreeNode) e.
                getTreePath().getLastPathComponent();
        for (int i : indices) {
            NodeSource child = (NodeSource) node.getChildAt(i);
            if (!child.isLeaf()) {
                final TreePath path = child.getTreePath();
                final Runnable r = new Runnable() {
                    public void run() {

                       ProjectTree.setExpandedFor(tree, path, true);
                    }
                };
                SwingUtilities.invokeLater(r);
            }
        }
    }
}
