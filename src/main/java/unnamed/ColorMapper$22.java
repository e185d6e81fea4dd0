package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable toggle of note-number visibility. Undo applies the inverse of the stored flag, so it is
 * only correct if the edit recorded a real flip.
 */
public final class ColorMapper$22 extends AbstractUndoableEdit {
    private final ColorMapper owner;
    public ColorMapper$22(ColorMapper colormapper, boolean flag) {
        owner = colormapper;
        super();
        enabled = flag;
    }

    @Override
    public final String getPresentationName() { return ColorMapper.getResources(owner).getString("fl.command.set.note.numbers.visible"); }
    @Override
    public final void undo() throws CannotUndoException { super.undo(); ColorMapper.setNoteNumbersVisible(owner, !enabled); }
    @Override
    public final void redo() throws CannotRedoException { super.redo(); ColorMapper.setNoteNumbersVisible(owner, enabled); }

    private boolean enabled;
}
