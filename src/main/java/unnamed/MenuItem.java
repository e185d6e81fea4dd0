package unnamed;

import com.lorrerel.ui.UIRes;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.JTextComponent;

/**
 * The shared Cut, Copy, Paste and Delete actions of the Edit menu and the editor tool bars. Each
 * acts on the permanent focus owner: a text component edits its text, the diagram canvas deletes
 * its selection.
 */
public final class MenuItem {
	public static final Action CUT = new EditAction("cutItem", 0);
	public static final Action COPY = new EditAction("copyItem", 1);
	public static final Action PASTE = new EditAction("pasteItem", 2);
	public static final Action DELETE = new EditAction("deleteItem", 3);

	private MenuItem() {
	}

	private static final class EditAction extends Action2 {
		private final int kind;

		EditAction(String key, int kind) {
			super(key, UIRes.instance);
			this.kind = kind;
		}

		public final void actionPerformed(ActionEvent e) {
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
			if (c instanceof JTextComponent) {
				JTextComponent text = (JTextComponent)c;
				switch (kind) {
					case 0: text.cut(); break;
					case 1: text.copy(); break;
					case 2: text.paste(); break;
					default: if (text.isEditable()) text.replaceSelection(""); break;
				}
			} else if (c instanceof DiagramNode && kind == 3) {
				((DiagramNode)c).colorMapper.deleteSelection();
			}
		}
	}
}
