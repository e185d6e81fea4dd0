package unnamed;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of the domain tree that stands for one object of the document (a domain or an entity
 * class) and knows its own path from the root.
 */
public interface NodeSource extends TreeNode {

	Object getUserObject();

	TreePath getTreePath();
}
