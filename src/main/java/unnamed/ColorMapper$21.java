package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable change of one element's note. The element is looked up by id on every undo and redo, so
 * both do nothing if it no longer exists.
 */
public final class ColorMapper$21 extends AbstractUndoableEdit {
    private final ColorMapper owner;

    public ColorMapper$21(ColorMapper mapper, EntityId entity, String oldNote, String newNote) {
        owner = mapper;
        super();
        this.entity = entity;
        this.oldNote = oldNote;
        this.newNote = newNote;
    }

    @Override
    public final String getPresentationName() { return getClass().getSimpleName(); }

    @Override
    public final void undo() throws CannotUndoException {
        super.undo();
        GraphElement graphelement;
        if((graphelement = ColorMapper.getModel(owner).findElement(entity)) != null) {
            // The note is written before entityChanged is called, so that call sees the restored
            // value.
            ColorMapper.getModel(owner).setProperty(graphelement, "note", oldNote, null);
            owner.entityChanged(entity);
        }
    }

    @Override
    public final void redo() throws CannotUndoException {
        super.redo();
        GraphElement graphelement;
        if((graphelement = ColorMapper.getModel(owner).findElement(entity)) != null) {
            ColorMapper.getModel(owner).setProperty(graphelement, "note", newNote, null);
            owner.entityChanged(entity);
        }
    }

    private EntityId entity;
    private String oldNote;
    private String newNote;
}
