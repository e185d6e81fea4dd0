package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable toggle of edge-weight visibility. The prior state is taken to be !enabled, so the edit
 * is only correct when it recorded an actual change.
 */
public final class ColorMapper$18 extends AbstractUndoableEdit
{
    private final ColorMapper owner;

    public ColorMapper$18(ColorMapper colormapper, boolean flag)
    {
        owner = colormapper;
        super();
        enabled = flag;
    }

    @Override
    public final String getPresentationName()
    {
        return ColorMapper.getResources(owner).getString("fl.command.set.edge.weights.visible");
    }

    @Override
    public final void undo()
        throws CannotUndoException
    {
        // super.undo() runs first: it throws CannotUndoException when undo is not allowed, leaving
        // the setting untouched.
        super.undo();
        ColorMapper.setEdgeWeightsVisible(owner, !enabled);
    }

    @Override
    public final void redo()
        throws CannotRedoException
    {
        super.redo();
        ColorMapper.setEdgeWeightsVisible(owner, enabled);
    }

    private boolean enabled;
}
