package unnamed;

import com.lorrerel.app.AppRes;

import java.awt.KeyboardFocusManager;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * The Edit menu: Undo and Redo of the current command (see DocumentContext), then Cut, Copy, Paste
 * and Delete (the items of the newest menu), which follow the focused text field: on focus through
 * its StateDecoder here, then through the decoder's caret listener. Back on the canvas, Cut, Copy
 * and Delete are enabled again.
 */
public class ContextMenu extends IconMenu {
	public static JMenuItem cutItem, copyItem, pasteItem, deleteItem;
	private static boolean followingFocus;

	public ContextMenu(DocumentContext context) {
		super("app.menu.edit", AppRes.INSTANCE);
		add(context.undoAction);
		add(context.redoAction);
		addSeparator();
		cutItem = add(MenuItem.CUT);
		copyItem = add(MenuItem.COPY);
		pasteItem = add(MenuItem.PASTE);
		deleteItem = add(MenuItem.DELETE);
		if (!followingFocus) {
			followingFocus = true;
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> {
				if (e.getNewValue() instanceof JComponent) {
					JComponent c = (JComponent) e.getNewValue();
					StateDecoder decoder = StateDecoder.forComponent(c);
					if (decoder != null) {
						cutItem.setEnabled(decoder.isActionable(c));
						copyItem.setEnabled(decoder.hasSelection(c));
						pasteItem.setEnabled(decoder.isEditable(c));
						deleteItem.setEnabled(decoder.isActionable(c));
					} else if (c instanceof DiagramNode) {
						cutItem.setEnabled(true);
						copyItem.setEnabled(true);
						deleteItem.setEnabled(true);
					}
				}
			});
		}
	}
}
