package unnamed;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * Tree node with a title and an icon. The parent is set by the ContainerNode that holds it.
 */
public abstract class TreeItem implements TreeNode {
    public final String title;
    public final Icon icon;
    private TreeNode parent;

    public TreeItem(String title, Icon icon) {
        this.title = title;
        this.icon = icon;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    /** The title, which a JTree shows. */
    public String toString() {
        return title;
    }
}
