/*
 * Reverses and reapplies GroupGraph.makeGroup by clearing or setting the vertex's group flag and
 * by removing it from or adding it to the graph's group store. The group tree is not touched,
 * since making a group changes no tree edges.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit for making a group.
 */
public final class MakeGroupEdit
    extends AbstractUndoableEdit
{
    // project

    private Vertex vertex;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    MakeGroupEdit(GroupGraph graph, Vertex vertex)
    {
        super();

        this.graph=graph;

        this.vertex=vertex;
    }

    // -----------------------------------
    // MakeGroupEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Make Group";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        super.undo();

        // remove from store, but not group node

        GroupGraph.getGroupStore(graph).remove(vertex);

        // Cleared after the store removal, so flag and store agree again once undo returns.
        vertex.isGroup=false;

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

        vertex.isGroup=true;

        // Added with add rather than at a recorded position, as makeGroup itself did.
        GroupGraph.getGroupStore(graph).add(vertex);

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

        sb.append(']');

        return sb.toString();
    }
}
