/*
 * Reverses and reapplies the addition of a vertex by taking it out of, or putting it back into,
 * the graph's vertex store. The vertex's group-tree node and tree edge are separate edits,
 * recorded into the same parent edit before this one, so a compound parent undoes this edit first
 * and those afterwards.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit for adding a vertex.
 */
public final class AddVertexEdit
    extends AbstractUndoableEdit
{
    // project

    private Vertex vertex;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    AddVertexEdit(GroupGraph graph, Vertex vertex)
    {
        super();

        this.graph=graph;

        this.vertex=vertex;
    }

    // -----------------------------------
    // AddVertexEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Add Vertex";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        // Must come before the store change so that an invalid undo throws CannotUndoException
        // with the graph unchanged.
        super.undo();

        // remove from store, but not group node

        GroupGraph.getVertexStore(graph).remove(vertex);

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

        GroupGraph.getVertexStore(graph).add(vertex);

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
