package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable orientation change. Unlike the boolean toggles it stores both old and new Direction, so
 * undo restores the exact prior value rather than an inverse.
 */
public final class ColorMapper$32 extends AbstractUndoableEdit {
    private final ColorMapper owner;
    public ColorMapper$32(ColorMapper mapper, Direction direction, Direction direction1) {
        owner = mapper;
        super();
        oldOrientation = direction;
        newOrientation = direction1;
    }

    @Override
    public final String getPresentationName() { return ColorMapper.getResources(owner).getString("fl.command.set.orientation"); }
    @Override
    public final void undo() throws CannotUndoException { super.undo(); ColorMapper.setOrientation(owner, oldOrientation); }
    @Override
    public final void redo() throws CannotRedoException { super.redo(); ColorMapper.setOrientation(owner, newOrientation); }

    private Direction oldOrientation;
    private Direction newOrientation;
}
