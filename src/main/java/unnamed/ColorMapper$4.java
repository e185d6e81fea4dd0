package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable toggle of edge-annotation visibility. Undo applies the inverse of the stored flag, so
 * it assumes the edit recorded a real flip.
 */
public final class ColorMapper$4 extends AbstractUndoableEdit {
    private final ColorMapper owner;
    public ColorMapper$4(ColorMapper colormapper, boolean flag) {
        owner = colormapper;
        super();
        enabled = flag;
    }

    @Override
    public final String getPresentationName() { return ColorMapper.getResources(owner).getString("fl.command.set.edge.annotations.visible"); }
    @Override
    public final void undo() throws CannotUndoException {
        // Throws CannotUndoException before touching the setting if undo is not allowed.
        super.undo();
        ColorMapper.setEdgeAnnotationsVisible(owner, !enabled);
    }

    @Override
    public final void redo()
        throws CannotRedoException
    {
        super.redo();
        ColorMapper.setEdgeAnnotationsVisible(owner, enabled);
    }
    private boolean enabled;
}
