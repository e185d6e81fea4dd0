/*
 * Reverses and reapplies a change of a group's collapsed flag made by
 * GroupGraph.setGroupCollapsed, which creates one only when the flag changes, one per group in a
 * recursive call. Undo writes the old flag and redo the new one straight into the vertex field.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit for setting a group state.
 */
public final class SetGroupStateEdit
    extends AbstractUndoableEdit
{
    // project

    private Vertex vertex;

    private boolean oldCollapsed;

    private boolean newCollapsed;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    SetGroupStateEdit(GroupGraph graph, Vertex vertex, boolean oldCollapsed, boolean newCollapsed)
    {
        super();

        this.graph=graph;

        this.vertex=vertex;
        this.oldCollapsed=oldCollapsed;
        this.newCollapsed=newCollapsed;
    }

    // -----------------------------------
    // SetGroupStateEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Set Group State";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        super.undo();

        // The field is set directly, bypassing setGroupCollapsed, so no new edit is recorded and
        // no descendant is touched; a recursive collapse is undone through its own per-group
        // edits.
        vertex.collapsed=oldCollapsed;

        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logDidUndo(graph, this);
        }
    }

    @Override
    public final void redo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillRedo(graph, this);
        }

        super.redo();

        vertex.collapsed=newCollapsed;

        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logDidRedo(graph, this);
        }
    }

    @Override
    public final String toString()
    {
        StringBuilder sb=new StringBuilder();
        sb.append('[');
        sb.append(getClass().getSimpleName());

        sb.append(" vertex:");
        sb.append(vertex);

        sb.append(" oldCollapsed:");
        sb.append(oldCollapsed);

        sb.append(" newCollapsed:");
        sb.append(newCollapsed);

        sb.append(']');

        return sb.toString();
    }
}
