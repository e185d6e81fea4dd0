/*
 * Reverses and reapplies the addition of one edge made by GroupGraph.addEdge. Undo unlinks the
 * edge from its source's out list, its target's in list and the graph's edge store. Redo links it
 * back into all three. Both bracket the change with the graph's optional edit logging.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit for adding an edge.
 */
public final class AddEdgeEdit
    extends AbstractUndoableEdit
{
    // project

    private GraphEdge  edge;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    AddEdgeEdit(GroupGraph graph, GraphEdge edge)
    {
        super();

        this.graph=graph;

        this.edge=edge;
    }

    // -----------------------------------
    // AddEdgeEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Add Edge";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        // The superclass call comes first so that an undo that is not allowed throws before the
        // graph is touched.
        super.undo();

        edge.source.removeOutEdge(edge);
        edge.target.removeInEdge(edge);

        GroupGraph.getEdgeStore(graph).remove(edge);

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

        // No positions were recorded, so redo puts the edge back through the same add methods that
        // addEdge used.
        edge.source.addOutEdge(edge);
        edge.target.addInEdge(edge);

        GroupGraph.getEdgeStore(graph).add(edge);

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

        sb.append(" edge:");
        sb.append(edge);

        sb.append(']');

        return sb.toString();
    }
}
