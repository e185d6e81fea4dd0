/*
 * An ArrayList whose insertions and removals can record undo steps in a CompoundEdit.
 * insertUndoable and removeUndoable change the list at once and, when an edit is given, register
 * an AbstractUndoableEdit that keeps the index and element to reverse or repeat the change. A null
 * edit gives a plain change with nothing recorded.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;

public final class UndoableList<E> extends ArrayList<E> {
  public final boolean addUndoable(E element, CompoundEdit compoundEdit) {
    insertUndoable(size(), element, compoundEdit);
    return true;
  }
  public final void insertUndoable(int index, E element, CompoundEdit compoundEdit) {
    add(index, element);
    if (compoundEdit != null) {
      compoundEdit.addEdit(new AbstractUndoableEdit() {
        private int atIndex;
        private E item;

        {
          this.atIndex = index;
          this.item = element;
        }

        @Override
        public final void undo() throws CannotUndoException {
          super.undo();
          // Removes by the stored index, so undo is only correct once later changes to the list
          // are undone first, as CompoundEdit undoes its edits in reverse order.
          UndoableList.this.remove(atIndex);
        }
        @Override
        public final void redo() throws CannotRedoException {
          super.redo();
          UndoableList.this.add(atIndex, item);
        }
      });
    }
  }
  private E removeAtUndoable(int index, CompoundEdit compoundEdit) {
    E element = remove(index);
    if (compoundEdit != null) {
      compoundEdit.addEdit(new AbstractUndoableEdit() {
        private int atIndex;
        private E item;

        {
          this.atIndex = index;
          this.item = element;
        }

        @Override
        public final void undo() throws CannotUndoException {
          super.undo();
          UndoableList.this.add(atIndex, item);
        }
        @Override
        public final void redo() throws CannotRedoException {
          super.redo();
          UndoableList.this.remove(atIndex);
        }
      });
    }
    return element;
  }
  public final boolean removeUndoable(Object element, CompoundEdit compoundEdit) {
    int index;
    // Only the first element equal by indexOf is removed; if none matches, false is returned and
    // no edit is recorded.
    if ((index = indexOf(element)) != -1) {
      removeAtUndoable(index, compoundEdit);
      return true;
    }
    return false;
  }
}
