/*
 * Leaf tree node wrapping an EntityClass beneath a DomainNode parent. It reports no children,
 * labels and prints itself by the entity class name, and builds its TreePath by appending itself
 * to the parent's path nodes. getIndex throws for every argument instead of answering.
 */
package unnamed;

import com.lannetia.logicgraph.entityclass.EntityClass;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Nullable;

public final class EntityTreeNode implements Labeled {

    /**
     * Public and mutable; getParent and getTreePath read it directly, so it must be set before
     * getTreePath is called.
     */
    public DomainNode parent;
    public EntityClass entityClass;

    public EntityTreeNode(EntityClass entityClass, DomainNode parent) {
        this.parent = parent;
        this.entityClass = entityClass;
    }

    @Override
    public final boolean getAllowsChildren() {
        return false;
    }

    @Override
    public final boolean isLeaf() {
        return true;
    }

    @Override
    public @Nullable final TreeNode getChildAt(final int childIndex) {
        return null;
    }

    @Override
    public final int getChildCount() {
        return 0;
    }

    @Override
    public final TreeNode getParent() {
        return parent;
    }

    @Override
    public final int getIndex(final TreeNode node) {
        // Throws ExportException for any node, including null.
        throw new ExportException("Illegal Operation");
    }

    @Override
    public @Nullable final Enumeration children() {
        // Returns null rather than an empty enumeration, so callers that iterate must check for
        // null.
        return null;
    }

    public final boolean isEnabled(){
        // Enabled exactly when the wrapped entity class is built in.
        return entityClass.isBuiltIn();
    }

    @Override
    public final String getLabel(){
        return getEntityClass().getName();
    }

    public final TreePath getTreePath(){
        // A parent path of [root, domain] yields [root, domain, this].
        final TreeNode[] parentPath=parent.getPathNodes();
        final TreeNode[] path=new TreeNode[parentPath.length+1];
        System.arraycopy(parentPath,0,path,0,parentPath.length);
        path[parentPath.length]=this;
        return new TreePath(path);
    }

    public final EntityClass getEntityClass(){
        return entityClass;
    }

    @Override
    public final String toString(){
        return entityClass.getName();
    }

    public final Object getUserObject(){
        return entityClass;
    }

}
