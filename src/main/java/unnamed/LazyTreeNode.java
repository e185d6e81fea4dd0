/*
 * Tree node whose children are computed on demand from a list of child objects supplied by a
 * subclass. Each object is wrapped in a TreeNode only when it is first asked for. Wrappers are
 * cached in a weak map keyed by the child object, so repeated lookups return the same node while
 * that object is reachable. Child edits go through the subclass's insertNode and removeNode and
 * are recorded into CompoundEdits whose undo and redo also notify a DefaultTreeModel.
 */
package unnamed;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public abstract class LazyTreeNode implements NodeSource, Iterable {
  /**
   * Weak keys let a wrapper be dropped once its child object is no longer referenced elsewhere.
   * Lookups rely on the child objects' equals and hashCode.
   */
  private Map nodeCache = new WeakHashMap();

  public abstract List getChildObjects();

  private TreeNode getOrCreateNode(Object o) {
    TreeNode tn = (TreeNode)nodeCache.get(o);

    if (tn == null) {
      tn = createNode(o);
      nodeCache.put(o, tn);
    }

    return tn;
  }

  public TreeNode getChildAt(int childIndex) {
    // getChildObjects is asked again on each call, so the index follows the subclass's current
    // list.
    return getOrCreateNode(getChildObjects().get(childIndex));
  }

  public int getChildCount() {
    return getChildObjects().size();
  }

  public Enumeration children() {
    return new ConvertingEnumeration(this, Collections.enumeration(getChildObjects())) {
      private TreeNode wrap(Object o) {
        return LazyTreeNode.this.getOrCreateNode(o);
      }

      public final Object convert(Object o) {
        return wrap(o);
      }
    };
  }

  public Iterator iterator() {
    return new ConvertingIterator(this, getChildObjects().iterator()) {
      private TreeNode wrap(Object o) {
        return LazyTreeNode.this.getOrCreateNode(o);
      }

      public final Object convert(Object o) {
        return wrap(o);
      }
    };
  }

  public int getIndex(TreeNode node) {
    // The node must be a NodeSource. Its user object is searched for in the child list, which
    // gives -1 when it is absent.
    NodeSource ls = (NodeSource)node;
    Object o = ls.getUserObject();
    List list = getChildObjects();
    return list.indexOf(o);
  }

  public final CompoundEdit createRemoveEdit(final int childIndex,
                                             final DefaultTreeModel model)
  {
    return new CompoundEdit() {
      private int index;
      private DefaultTreeModel treeModel;

      {
        index = childIndex;
        treeModel = model;
      }

      public final void undo() throws CannotUndoException {
        // The node is fetched before undoing, while the child is still in the list, so it can be
        // reported as removed afterwards.
        TreeNode tn = LazyTreeNode.this.getOrCreateNode(LazyTreeNode.this.getChildObjects().get(index));
        super.undo();
        treeModel.nodesWereRemoved(LazyTreeNode.this, new int[] { index }, new TreeNode[] { tn });
      }

      public final void redo() throws CannotRedoException {
        super.redo();
        treeModel.nodesWereInserted(LazyTreeNode.this, new int[] { index });
      }
    };
  }

  public final CompoundEdit createInsertEdit(final int childIndex,
                                             final DefaultTreeModel model)
  {
    return new CompoundEdit() {
      public int index;
      public DefaultTreeModel treeModel;

      {
        index = childIndex;
        treeModel = model;
      }

      public final void undo() throws CannotUndoException {
        super.undo();
        treeModel.nodesWereInserted(LazyTreeNode.this, new int[] { index });
      }

      public final void redo() throws CannotRedoException {
        // The node is fetched while the child is still listed, before redo takes it out again.
        TreeNode tn = LazyTreeNode.this.getOrCreateNode(LazyTreeNode.this.getChildObjects().get(index));
        super.redo();
        treeModel.nodesWereRemoved(LazyTreeNode.this, new int[] { index }, new TreeNode[] { tn });
      }
    };
  }

  public abstract TreeNode createNode(Object value);

  public abstract void insertNode(TreeNode newChild, int index, CompoundEdit edit);

  public abstract void removeNode(TreeNode child, CompoundEdit edit);

  public final UndoableEdit addChildAt(Object o,
                                       int index,
                                       DefaultTreeModel treeModel)
  {
    // Undoing an addition takes the child out again, so the edit used here reports a removal on
    // undo and an insertion on redo.
    CompoundEdit edit = createRemoveEdit(index, treeModel);
    TreeNode tn = createNode(o);
    insertNode(tn, index, edit);
    edit.end();
    return edit;
  }

  public final UndoableEdit removeChild(TreeNode child,
                                        DefaultTreeModel treeModel)
  {
    // The index is read before removeNode runs, because afterwards the child is no longer in the
    // list.
    int index = getIndex(child);
    CompoundEdit edit = createInsertEdit(index, treeModel);
    removeNode(child, edit);
    edit.end();
    return edit;
  }

  public final TreePath getTreePath() {
    return new TreePath(getPathNodes());
  }

  public final TreeNode[] getPathNodes() {
    return buildPathArray(this, 0);
  }

  /**
   * Recurses up the parent chain, allocates the array once the root's null parent is reached, then
   * fills it on the way back. Example: for a node two levels below the root, null is reached at
   * depth 3, so an array of 3 is made, with the node at index 2, its parent at 1 and the root at
   * 0. A null node at depth 0 gives null.
   */
  public final TreeNode[] buildPathArray(TreeNode node, int depth) {
    TreeNode[] nodes;

    if (node == null) {
      if (depth == 0) {
        return null;
      }
      else {
        nodes = new TreeNode[depth];
      }
    }
    else {
      TreeNode parent = node.getParent();
      nodes = buildPathArray(parent, depth + 1);
      nodes[nodes.length - (depth + 1)] = node;
    }

    return nodes;
  }

  public static TreeNode getNodeFor(LazyTreeNode ltn, Object o) {
    return ltn.getOrCreateNode(o);
  }
}
