package unnamed;

import com.lannetia.logicgraph.entityclass.EntityClass;

import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.undo.CompoundEdit;

/**
 * Tree node of one domain. Its children are the domain's entity classes; a built-in domain is
 * locked (isEnabled() is true, as for the built-in classes).
 */
public final class DomainNode extends LazyTreeNode implements Labeled {
	public final DomainModel2 domain;
	private final UndoableTreeNode parent;

	public DomainNode(DomainModel2 domain, UndoableTreeNode parent) {
		this.domain = domain;
		this.parent = parent;
	}

	public final DomainModel2 getDomain() {
		return domain;
	}

	public final TreeNode getParent() {
		return parent;
	}

	public final boolean getAllowsChildren() {
		return true;
	}

	public final boolean isLeaf() {
		return false;
	}

	public final boolean isEnabled() {
		return domain.isBuiltIn();
	}

	public final String getLabel() {
		return domain.getName();
	}

	public final Object getUserObject() {
		return domain;
	}

	@Override
	public final String toString() {
		return getLabel();
	}

	@Override
	public final List getChildObjects() {
		return domain.readOnlyEntityClasses;
	}

	@Override
	public final TreeNode createNode(Object entityClass) {
		return new EntityTreeNode((EntityClass) entityClass, this);
	}

	@Override
	public final void insertNode(TreeNode n, int index, CompoundEdit edit) {
		domain.insertEntityClass(((EntityTreeNode) n).entityClass, index, edit);
	}

	@Override
	public final void removeNode(TreeNode n, CompoundEdit edit) {
		domain.removeEntityClass(((EntityTreeNode) n).entityClass, edit);
	}
}
