package unnamed;

import com.lannetia.app.FLRes;
import com.lannetia.logicgraph.entityclass.EntityClass;
import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;
import com.lorrerel.ui.DataFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Action;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.undo.UndoableEdit;

/**
 * The domain tree's commands: new and delete domain and class, import and export a domain, inspect
 * and delete the selected node. Built-in (locked) domains and classes are never changed. Every
 * change is one undoable edit of the document.
 */
public final class DropHandler {
	private static final DocumentType domainType = new DocumentType("fl.filetype.domain", FLRes.INSTANCE);
	/** Domain files: opened as documents of their own, imported and exported here. */
	public static final DataFile DOMAIN = new DataFile(null, domainType);

	public final EditorWindow window;

	public DropHandler(EditorWindow window) {
		this.window = window;
	}

	private ColorMapper getModel() {
		return window.getColorMapper();
	}

	private ProjectTree getTree() {
		return window.getProjectTree();
	}

	private static Edition edition() {
		return Edition.getEdition();
	}

	/**
	 * The domain of the selected node: the node itself, or the parent of a selected class.
	 */
	private DomainNode getSelectedDomain() {
		Labeled node = getTree().getSelectedNode();
		if (node instanceof EntityTreeNode)
			return ((EntityTreeNode) node).parent;
		return (DomainNode) node;
	}

	/**
	 * Posts e as one undoable edit named by the menu item (key) that made it.
	 */
	private void post(String key, UndoableEdit e) {
		NamedCompoundEdit edit = getModel().createEdit(FLRes.INSTANCE.getString(key).replace("&", ""));
		edit.addEdit(e);
		edit.end();
		getModel().postEdit(edit);
	}

	public final void newDomain() {
		DomainNode node = addDomain();
		getTree().setSelectionPath(node.getTreePath());
		getTree().editNode(node);
	}

	private DomainNode addDomain() {
		ProjectTree tree = getTree();
		UndoableTreeNode root = ProjectTree.getRootNodeOf(tree);
		DomainModel2 domain = new DomainModel2(FLRes.INSTANCE.getString("fl.domain.untitled"), false);
		post("fl.menu.new.domain", tree.insertEntityGroup(domain));
		return (DomainNode) root.getChildAt(root.getChildCount() - 1);
	}

	public final void deleteDomain() {
		deleteDomain(getSelectedDomain());
	}

	public final void deleteDomain(DomainNode node) {
		if (node != null && !node.isEnabled())
			post("fl.menu.delete.domain", getTree().removeDomainNode(node));
	}

	/**
	 * Adds a class to the selected domain, after the selected class; with no editable domain
	 * selected a new domain is made for it.
	 */
	public final void newClass() {
		addClass(new EntityClass(ColorRGB.WHITE, Symbol.NONE, false, FLRes.INSTANCE.getString("fl.class.untitled")), "fl.menu.new.class");
	}

	/**
	 * Adds a copy (colour, symbol and name) of the selected class, as newClass adds a new one.
	 */
	public final void duplicateClass() {
		Labeled node = getTree().getSelectedNode();
		if (node instanceof EntityTreeNode) {
			EntityClass ec = ((EntityTreeNode) node).entityClass;
			addClass(new EntityClass(ec.getColor(), ec.getSymbol(), false, ec.getName()), "fl.menu.duplicate.class");
		}
	}

	private void addClass(EntityClass ec, String key) {
		ProjectTree tree = getTree();
		DomainNode domain = getSelectedDomain();
		int index = domain == null ? 0 : domain.getChildCount();
		Labeled selected = tree.getSelectedNode();
		if (selected instanceof EntityTreeNode && !domain.isEnabled())
			index = domain.getIndex(selected) + 1;
		if (domain == null || domain.isEnabled()) {
			domain = addDomain();
			index = 0;
		}
		post(key, tree.insertEntityClass(ec, domain, index));
		Labeled node = (Labeled) domain.getChildAt(index);
		tree.setSelectionPath(node.getTreePath());
		tree.editNode(node);
	}

	public final void deleteClass() {
		Labeled node = getTree().getSelectedNode();
		if (node instanceof EntityTreeNode)
			deleteEntity((EntityTreeNode) node);
	}

	public final void deleteEntity(EntityTreeNode node) {
		if (node != null && !node.isEnabled())
			post("fl.menu.delete.class", getTree().removeEntityNode(node));
	}

	public final void deleteNode() {
		Labeled node = getTree().getSelectedNode();
		if (node instanceof EntityTreeNode)
			deleteEntity((EntityTreeNode) node);
		else if (node instanceof DomainNode)
			deleteDomain((DomainNode) node);
	}

	public final void inspectNode() {
		Labeled node = getTree().getSelectedNode();
		if (node != null)
			getTree().editNode(node);
	}

	/**
	 * Writes the selected domain to a domain file the user picks.
	 */
	public final void exportDomain() {
		DomainNode node = getSelectedDomain();
		if (node == null)
			return;
		DataFile file = new DataFile(node.getLabel(), domainType);
		file.locking = false;
		file.save(window.frame, false, new DomainXmlStore(getModel(), node.domain));
	}

	/**
	 * Merges the domains of a domain file the user picks into the document (one undoable edit).
	 */
	public final void importDomain() {
		File f = DataFile.chooseOpenFile(window.frame.getRootPane(), domainType);
		if (f != null)
			importDomain(f);
	}

	/**
	 * Merges the domain file f into the document; errors are shown to the user and give false.
	 */
	public final boolean importDomain(File f) {
		try {
			InputStream in = new BufferedInputStream(new FileInputStream(f));
			try {
				boolean read = new DomainXmlStore(getModel()).read(in);
				// The store's edit refreshes the tree on undo and redo only; show the merge now.
				getTree().createRefreshRunnable((javax.swing.tree.TreeNode) getTree().treeModel.getRoot(), null).run();
				return read;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			DataFile.showIOError(e);
		} catch (Exception e) {
			e.printStackTrace();
			DataFile.showUnknownError(e);
		}
		return false;
	}

	/**
	 * Enables the domain menu's commands for the node now selected in the tree.
	 */
	public final void handleTreeSelection(TreeSelectionEvent e) {
		MenuActions actions = window.menuActions;
		Labeled node = getTree().getSelectedNode();
		boolean editable = node != null && !node.isEnabled();
		boolean isClass = node instanceof EntityTreeNode;
		boolean canEdit = edition().supportsPrint();
		DomainNode domain = getSelectedDomain();
		actions.getDeleteDomainAction().setEnabled(canEdit && node instanceof DomainNode && editable);
		actions.getDeleteClassAction().setEnabled(canEdit && isClass && editable);
		actions.getExportDomainAction().setEnabled(domain != null && !domain.isEnabled());
		Action inspect = actions.getInspectNodeAction();
		inspect.setEnabled(editable && edition().supportsLiveSearch());
		Action delete = actions.getDeleteNodeAction();
		delete.setEnabled(editable && canEdit);
		String what = node == null ? null : node.getLabel();
		inspect.putValue(Action.SHORT_DESCRIPTION, what == null
				? FLRes.INSTANCE.getString("fl.menu.inspect.node.nothing") : FLRes.INSTANCE.format("fl.domainclass."
				+ (isClass ? "inspect.class.0" : "inspect.domain.0"), new String[] { what }));
		delete.putValue(Action.SHORT_DESCRIPTION, what == null
				? FLRes.INSTANCE.getString("fl.menu.delete.node.nothing") : FLRes.INSTANCE.format("fl.domainclass."
				+ (isClass ? "delete.class.0" : "delete.domain.0"), new String[] { what }));
	}
}
