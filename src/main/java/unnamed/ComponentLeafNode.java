/*
 * A tree node that always reports itself as a childless leaf and carries a Swing component beside
 * the title and icon held by its superclass. Child queries answer 0, false or -1, while getChildAt
 * and children throw AssertionError, so callers must check isLeaf or getChildCount first.
 */
package unnamed;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

public final class ComponentLeafNode
        extends TreeItem
        implements ChildLessNode {
    private JComponent component;

    public ComponentLeafNode(String title, Icon icon, JComponent component) {
        super(title, icon);
        this.component = component;
    }

    public final boolean isLeaf() {
        return true;
    }

    public final int getChildCount() {

        return 0;
    }

    public final TreeNode getChildAt(int index) {
        throw new AssertionError("Children not allowed in leaf node");
    }

    public final boolean getAllowsChildren() {
        return false;
    }

    public final Enumeration children() {
        throw new AssertionError("Enumeration of Children not allowed in leaf node");
    }

    public final int getIndex(TreeNode node) {
        return -1;
    }

    public final JComponent getComponent() {
        return component;
    }
}
