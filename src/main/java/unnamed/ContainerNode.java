/*
 * Tree node that holds a fixed list of child nodes, given at construction, and answers the
 * TreeNode child queries from that list. The constructor copies the collection and makes this node
 * the parent of each element, so every element must be a ChildLessNode or the cast fails.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

public class ContainerNode extends TreeItem implements ChildLessNode {
  private List children = new ArrayList();

  public ContainerNode(String label, Collection glasses) {
    this(label, null, glasses);
  }

  public ContainerNode(String label, Icon icon, Collection glasses) {
    super(label, icon);
    children.addAll(glasses);

    for (Iterator i = glasses.iterator(); i.hasNext();) {
      ChildLessNode gn = (ChildLessNode)i.next();
      gn.setParent(this);
    }
  }

  public TreeNode getChildAt(int childIndex) {
    return (TreeNode)children.get(childIndex);
  }

  public int getChildCount() {
    return children.size();
  }

  public int getIndex(TreeNode node) {
    // A node that is not in the list gives -1.
    return children.indexOf((ChildLessNode)node);
  }

  public boolean getAllowsChildren() {
    return true;
  }

  public boolean isLeaf() {
    return false;
  }

  public Enumeration children() {
    return Collections.enumeration(children);
  }

  public JComponent createComponent() {
    return null;
  }
}
