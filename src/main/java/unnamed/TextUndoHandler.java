/*
 * Gives a text component undo and redo actions that treat a run of typing as one step. Document
 * edits collect in an open group until the caret moves with no document change in between; the
 * group is then closed and added to the undo manager as one edit. Two counters, the undo depth and
 * the edits in the open group, report every change to the context. After each change updateActions
 * relabels and enables both actions from the open group or the manager.
 */
package unnamed;

import com.lorrerel.ui.UIRes;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

public class TextUndoHandler implements CommandSpec, CaretListener,
    DocumentListener, UndoableEditListener {
  
  private UndoManager undoManager = new UndoManager();
  
  private CompoundEdit compoundEdit = null;
  
  /**
   * Edits committed to undoManager minus those undone; also raised for edits forwarded to the
   * context.
   */
  private int undoDepth = 0;
  
  /**
   * Edits in the open group; back to zero whenever the group is closed or discarded.
   */
  private int groupEditCount = 0;
  
  /**
   * Set by any document change and cleared by each caret update.
   */
  private boolean documentChanged = false;
  
  private Action undoAction;
  
  private Action redoAction;
  
  private final DocumentContext context;
  
  private Document document;
  
  /**
   * True while undo or redo runs, so edits reported meanwhile are not recorded into a group.
   */
  private boolean undoing = false;
  
  public JTextComponent textComponent;
  
  public static final String UNDO_LABEL = LocalizedAction
  .stripMnemonicMarker(UIRes.instance.getString("undoItem"));
  
  public static final String REDO_LABEL = LocalizedAction
  .stripMnemonicMarker(UIRes.instance.getString("redoItem"));
  
  public TextUndoHandler(JTextComponent text, DocumentContext newContext) {
    this.textComponent = text;
    this.context = newContext;
    
    this.undoAction = new Action2("undoItem", UIRes.instance) {
      @Override
      public final void actionPerformed(ActionEvent event) {
        undoing = true;
        try {
          // An open group is closed first so the whole run undoes as one edit; the close pushes
          // the depth and the undo pops it, leaving the depth unchanged.
          if (compoundEdit == null) {
            if (undoManager.canUndo()) {
              undoManager.undo();
              popUndoCount();
            }
          } else {
            if (compoundEdit.canUndo()) {
              endCompoundEdit();
              undoManager.undo();
              popUndoCount();
            }
          }
          updateActions();
        }
        finally {
          undoing = false;
        }
        textComponent.requestFocus();
      }
    };
    this.redoAction = new Action2("redoItem", UIRes.instance) {
      @Override
      public final void actionPerformed(ActionEvent event) {
        undoing = true;
        try {
          // Closing an open group commits it to the manager, which drops any redo history there.
          if (compoundEdit != null) {
            endCompoundEdit();
          }
          if (undoManager.canRedo()) {
            undoManager.redo();
            pushUndoCount();
          }
          updateActions();
        }
        finally {
          undoing = false;
        }
        textComponent.requestFocus();
      }
    };
    this.undoAction.putValue("TEXT_UNDO_ACTION", Boolean.TRUE);
    this.redoAction.putValue("TEXT_UNDO_ACTION", Boolean.TRUE);
    updateActions();
    
    document = textComponent.getDocument();
    document.addDocumentListener(this);
    textComponent.addCaretListener(this);
  }
  
  /**
   * Returns true if either edit counter is not zero.
   */
  public final boolean hasEdits() {
    return (this.undoDepth != 0 || this.groupEditCount != 0);
  }
  
  /**
   * The counters below track the edit history; every change is reported to
   * the context.
   */
  private void pushUndoCount() {
    this.undoDepth++;
    context.notifyChanged();
  }
  
  private void popUndoCount() {
    this.undoDepth--;
    context.notifyChanged();
  }
  
  private void resetUndoCount() {
    this.undoDepth = 0;
    context.notifyChanged();
  }
  
  private void countGroupEdit() {
    this.groupEditCount++;
    context.notifyChanged();
  }
  
  private void resetGroupEditCount() {
    this.groupEditCount = 0;
    context.notifyChanged();
  }
  
  private void endCompoundEdit() {
    // Example: three typed edits leave groupEditCount 3 and undoDepth 0; closing gives 0 and 1.
    // end comes first so the group accepts no more edits.
    compoundEdit.end();
    resetGroupEditCount();
    undoManager.addEdit(compoundEdit);
    pushUndoCount();
    compoundEdit = null;
  }
  
  /**
   * Returns the undo action.
   */
  public final Action getAction() {
    return undoAction;
  }
  
  /**
   * Returns the redo action.
   */
  public final Action getAltAction() {
    return redoAction;
  }
  
  /**
   * Discards the whole edit history.
   */
  public final void reset() {
    if (compoundEdit != null) {
      // die discards the open group's edits, and replacing the manager drops all committed ones.
      compoundEdit.die();
    }
    compoundEdit = null;
    undoManager = new UndoManager();
    resetUndoCount();
    resetGroupEditCount();
    updateActions();
  }
  
  public void caretUpdate(CaretEvent event) {
    // A caret update after a document change keeps the group open; one with no change since the
    // last update, such as a plain caret move, closes it.
    if (!documentChanged && compoundEdit != null) {
      endCompoundEdit();
    }
    documentChanged = false;
  }
  
  public void changedUpdate(DocumentEvent event) {
    documentChanged = true;
  }
  
  /**
   * Methods for implementing the DocumentListener interface.
   */
  public void insertUpdate(DocumentEvent event) {
    documentChanged = true;
  }
  
  public void removeUpdate(DocumentEvent event) {
    documentChanged = true;
  }
  
  /**
   * Method for implementing the UndoableEditListener interface. Edits of the
   * text document are collected in the current compound edit unless an undo
   * or redo is running; other edits are passed to the context.
   */
  public void undoableEditHappened(UndoableEditEvent event) {
    if (event.getSource() == textComponent.getDocument()) {
      assert event.getEdit().getPresentationName() != null;
      if (!undoing) {
        if (compoundEdit == null) {
          // A fresh UndoManager serves as the group, started by the first edit after a close.
          compoundEdit = new UndoManager();
        }
        compoundEdit.addEdit(event.getEdit());
        countGroupEdit();
        updateActions();
      }
    } else {
      // Edits from other sources go to the context, which is first registered as a command with
      // itself, and count as one step of undo depth.
      context.addCommand((CommandSpec) this.context);
      this.context.undoableEditHappened(event);
      this.pushUndoCount();
    }
  }
  
  /**
   * Enabling / disabling action by setting the appropriate text and flags
   */
  private void updateActions() {
    CompoundEdit e = currentEdit();
    Action action = this.undoAction;
    if (e.canUndo()) {
      String undoPresentationName = e.getUndoPresentationName();
      action.putValue(Action.NAME, undoPresentationName);
      action.putValue(Action.SHORT_DESCRIPTION, undoPresentationName);
      action.setEnabled(true);
    } else {
      String s = UNDO_LABEL;
      action.putValue(Action.NAME, s);
      action.putValue(Action.SHORT_DESCRIPTION, s);
      action.setEnabled(false);
    }
    action = this.redoAction;
    if (undoManager.canRedo()) {
      String redoPresentationName = undoManager.getRedoPresentationName();
      action.putValue(Action.NAME, redoPresentationName);
      action.putValue(Action.SHORT_DESCRIPTION, redoPresentationName);
      action.setEnabled(true);
    } else {
      String s = REDO_LABEL;
      action.putValue(Action.NAME, s);
      action.putValue(Action.SHORT_DESCRIPTION, s);
      action.setEnabled(false);
    }
  }
  
  private CompoundEdit currentEdit() {
    // Labels and CommandSpec answers come from the open group when there is one, else from the
    // manager.
    return (compoundEdit == null) ? undoManager : compoundEdit;
  }
  
  public final String getName() {
    return currentEdit().getUndoPresentationName();
  }
  
  /**
   * getDescription gives the redo name and isVisible whether redo is possible, both taken from the
   * current edit.
   */
  public final String getDescription() {
    return currentEdit().getRedoPresentationName();
  }
  
  public final boolean isEnabled() {
    return currentEdit().canUndo();
  }
  
  public final boolean isVisible() {
    return currentEdit().canRedo();
  }
  
}
