package unnamed;

import com.lorrerel.ui.UIRes;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The undo manager of one document. Its undo and redo actions run and show the current command: the
 * focused text field's TextUndoHandler while it holds typing, otherwise this document's own undo.
 * The edit that was current at the last save tells whether the document is modified. Listeners hear
 * "state" after every change.
 */
public class DocumentContext extends UndoManager implements CommandSpec {
	private static final String UNDO_LABEL = LocalizedAction.stripMnemonicMarker(UIRes.instance.getString("undoItem"));
	private static final String REDO_LABEL = LocalizedAction.stripMnemonicMarker(UIRes.instance.getString("redoItem"));

	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private UndoableEdit savedEdit;
	private AbstractButton undoButton, redoButton;
	private final Map<Object, TextUndoHandler> textUndoHandlers = new HashMap<>();

	public final ToolBarAction undoAction = new ToolBarAction("undoItem", UIRes.instance) {
		public void actionPerformed(ActionEvent e) {
			CommandSpec command = current();
			if (command != DocumentContext.this)
				command.getAction().actionPerformed(e);
			else if (canUndo())
				undo();
		}
	};

	public final ToolBarAction redoAction = new ToolBarAction("redoItem", UIRes.instance) {
		public void actionPerformed(ActionEvent e) {
			CommandSpec command = current();
			if (command != DocumentContext.this)
				command.getAltAction().actionPerformed(e);
			else if (canRedo())
				redo();
		}
	};

	public DocumentContext() {
		updateActions();
	}

	@Override
	public synchronized boolean addEdit(UndoableEdit edit) {
		boolean added = super.addEdit(edit);
		notifyChanged();
		return added;
	}

	/**
	 * Typing in a text field that has a TextUndoHandler is grouped there, so this list keeps only
	 * the text the field commits.
	 */
	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		TextUndoHandler handler = textUndoHandlers.get(e.getSource());
		if (handler != null)
			handler.undoableEditHappened(e);
		else
			super.undoableEditHappened(e);
	}

	@Override
	public synchronized void undo() {
		super.undo();
		notifyChanged();
	}

	@Override
	public synchronized void redo() {
		super.redo();
		notifyChanged();
	}

	@Override
	public synchronized void discardAllEdits() {
		super.discardAllEdits();
		savedEdit = null;
		notifyChanged();
	}

	public final void markSaved() {
		savedEdit = editToBeUndone();
		notifyChanged();
	}

	/**
	 * True when the edit to undo is not the one that was current at the last save.
	 */
	public final boolean isModified() {
		return editToBeUndone() != savedEdit;
	}

	/**
	 * A command (such as a text field's own undo) has changed what can be undone. A text field's
	 * TextUndoHandler is kept for the edits of the field's document.
	 */
	public final void addCommand(CommandSpec command) {
		if (command instanceof TextUndoHandler)
			textUndoHandlers.put(((TextUndoHandler) command).textComponent.getDocument(), (TextUndoHandler) command);
		notifyChanged();
	}

	public final void notifyChanged() {
		updateActions();
		changes.firePropertyChange("state", null, null);
	}

	public final void setUndoButton(AbstractButton button) {
		undoButton = button;
		updateActions();
	}

	public final void setRedoButton(AbstractButton button) {
		redoButton = button;
		updateActions();
	}

	public final void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public final void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	/**
	 * The focused field's TextUndoHandler while it can undo or redo typing, otherwise this context.
	 */
	private CommandSpec current() {
		Object focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		for (TextUndoHandler handler : textUndoHandlers.values())
			if (handler.textComponent == focused && (handler.isEnabled() || handler.isVisible()))
				return handler;
		return this;
	}

	private void updateActions() {
		CommandSpec command = current();
		update(undoAction, undoButton, command.isEnabled() ? command.getName() : UNDO_LABEL, command.isEnabled());
		update(redoAction, redoButton, command.isVisible() ? command.getDescription() : REDO_LABEL, command.isVisible());
	}

	public final Action getAction() {
		return undoAction;
	}

	public final Action getAltAction() {
		return redoAction;
	}

	public final boolean isEnabled() {
		return canUndo();
	}

	public final boolean isVisible() {
		return canRedo();
	}

	public final String getName() {
		return getUndoPresentationName();
	}

	public final String getDescription() {
		return getRedoPresentationName();
	}

	private static void update(Action action, AbstractButton button, String label, boolean enabled) {
		if (action == null)
			return;
		action.putValue(Action.NAME, label);
		action.putValue(Action.SHORT_DESCRIPTION, label);
		action.setEnabled(enabled);
		if (button != null)
			button.setToolTipText(label);
	}
}
