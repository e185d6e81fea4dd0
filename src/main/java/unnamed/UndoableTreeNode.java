/*
 * Acts as the parentless root of a lazy tree whose children are the domain list held by the
 * owner's domainModels. createNode wraps each domain in a DomainNode, and tree insertions and
 * removals are forwarded to domainModels together with the caller's CompoundEdit.
 */
package unnamed;

import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.undo.CompoundEdit;

import org.jetbrains.annotations.Nullable;

/**
 * Root tree node whose children are the entries of its owner.
 */
public final class UndoableTreeNode extends LazyTreeNode {
	private ColorMapper owner;

	public UndoableTreeNode(ColorMapper owner) {
		this.owner = owner;
	}

	/**
	 * This node has no parent.
	 */
	@Nullable
	public final TreeNode getParent() {
		return null;
	}

	public final boolean getAllowsChildren() {
		return true;
	}

	public final boolean isLeaf() {
		return false;
	}

	public final Object getUserObject() {
		// The root carries no user object, so any call is treated as a programming error.
		throw new AssertionError("No Object");
	}

	private DomainNode wrapData(DomainModel2 m) {
		return new DomainNode(m, this);
	}

	private void removeDomainNode(DomainNode p, CompoundEdit ce) {
		owner.domainModels.removeDomain(p.domain, ce);
	}

	private void insertDomainNode(DomainNode p, int index, CompoundEdit ce) {
		owner.domainModels.insertDomain(index, p.domain, ce);
	}

	@Override
	public final List getChildObjects() {
		// Returns the owner's domains list itself, so the tree's children follow it directly.
		return owner.domainModels.domains;
	}

	@Override
	public final void removeNode(TreeNode n, CompoundEdit undo) {
		// The node must be a DomainNode; any other TreeNode fails the cast.
		removeDomainNode((DomainNode) n, undo);
	}

	@Override
	public final void insertNode(TreeNode n, int i, CompoundEdit undo) {
		insertDomainNode((DomainNode) n, i, undo);
	}

	@Override
	public final TreeNode createNode(Object arg0) {
		// The argument must be a DomainModel2, such as an entry of getChildObjects.
		return wrapData((DomainModel2) arg0);
	}
}
