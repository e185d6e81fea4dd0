package unnamed;

import javax.swing.tree.TreeNode;

/**
 * Tree node that a ContainerNode can hold; the container sets itself as its parent.
 */
public interface ChildLessNode extends TreeNode {
    void setParent(TreeNode parent);
}
