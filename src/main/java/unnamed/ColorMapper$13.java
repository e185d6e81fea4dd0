package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable toggle of the add-successor setting. Undo applies the inverse of the stored flag, so it
 * is only correct if the edit recorded a real flip.
 */
public final class ColorMapper$13 extends AbstractUndoableEdit {
    private final ColorMapper owner;
    public ColorMapper$13(ColorMapper colormapper, boolean flag) {
        owner = colormapper;
        super();
        enabled = flag;
    }

    @Override
    public final String getPresentationName() { return ColorMapper.getResources(owner).getString("fl.command.set.add.successor"); }
    @Override
    public final void undo() throws CannotUndoException { super.undo(); ColorMapper.setAddSuccessor(owner, !enabled); }
    @Override
    public final void redo() throws CannotRedoException {  super.redo(); ColorMapper.setAddSuccessor(owner, enabled);  }

    private boolean enabled;

}
