package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;

/**
 * Keeps the keyboard focus where the user edits while menus and tool bar buttons are used: the
 * registered buttons never take the focus, so Cut, Copy, Paste, Delete, Undo and Redo act on the
 * component that had it. It also holds the component types (menus) and actions of the window's
 * edit commands.
 */
public final class MenuManager {
	public final JFrame frame;
	private final List componentTypes = new ArrayList();
	private final List buttons = new ArrayList();
	private final List actions = new ArrayList();

	public MenuManager(JFrame frame) {
		this.frame = frame;
	}

	public final void addComponentType(Class type) {
		componentTypes.add(type);
	}

	public final void addButton(AbstractButton button) {
		if (button == null)
			return;
		button.setFocusable(false);
		buttons.add(button);
	}

	public final void addAction(Action action) {
		if (action != null)
			actions.add(action);
	}
}
