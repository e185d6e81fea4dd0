package unnamed;

import com.lorrerel.app.AppRes;

import javax.swing.JMenuItem;

/**
 * The Edit menu: the document's Undo and Redo, then Cut, Copy, Paste and Delete, which the
 * focused text field enables through StateDecoder (the items of the newest menu).
 */
public class ContextMenu extends IconMenu {
	public static JMenuItem cutItem, copyItem, pasteItem, deleteItem;

	public ContextMenu(DocumentContext context) {
		super("app.menu.edit", AppRes.INSTANCE);
		add(context.undoAction);
		add(context.redoAction);
		addSeparator();
		cutItem = add(MenuItem.CUT);
		copyItem = add(MenuItem.COPY);
		pasteItem = add(MenuItem.PASTE);
		deleteItem = add(MenuItem.DELETE);
	}
}
