/*
 * Reverses and reapplies GroupGraph.removeEdge. After removing the edge, removeEdge records its
 * positions in the graph's edge store, its source's out list and its target's in list. Undo
 * reinserts the edge at those three positions so order is kept. Redo removes it again and checks
 * that each list gave up the edge at the same position.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit for removing an edge.
 */
public final class RemoveEdgeEdit
    extends AbstractUndoableEdit
{
    // project

    private GraphEdge edge;

    /**
     * All three indices stay -1 until recordIndices runs after the removal.
     */
    public int  index;

    public int  outIndex;

    public int  inIndex;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    RemoveEdgeEdit(GroupGraph graph, GraphEdge edge)
    {
        super();

        this.graph=graph;

        this.edge=edge;

        index=-1;
        outIndex=-1;
        inIndex=-1;
    }

    private void setIndices(int index, int outIndex, int inIndex)
    {
        this.index=index;
        this.outIndex=outIndex;
        this.inIndex=inIndex;
    }

    // -----------------------------------
    // RemoveEdgeEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Remove Edge";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        super.undo();

        // Reinserted in the reverse of removeEdge's order of store, out list, in list.
        edge.target.insertInEdge(inIndex, edge);
        edge.source.insertOutEdge(outIndex, edge);

        GroupGraph.getEdgeStore(graph).insert(index, edge);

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

        // Each mismatch throws, because a different position means the lists changed since undo
        // and a later undo would reinsert at the wrong place.
        if (GroupGraph.getEdgeStore(graph).remove(edge)!=index) {
            throw new RuntimeException("RemoveEdgeEdit redo: index mismatch");
        }

        if (edge.source.removeOutEdge(edge)!=outIndex) {
            throw new RuntimeException("RemoveEdgeEdit redo: outIndex mismatch");
        }

        if (edge.target.removeInEdge(edge)!=inIndex) {
            throw new RuntimeException("RemoveEdgeEdit redo: inIndex mismatch");
        }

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

        sb.append(" index:");
        sb.append(index);

        sb.append(" outIndex:");
        sb.append(outIndex);

        sb.append(" inIndex:");
        sb.append(inIndex);

        sb.append(']');

        return sb.toString();
    }

    public static void recordIndices(RemoveEdgeEdit removeEdgeEdit, int index, int outIndex, int inIndex)
    {
        removeEdgeEdit.setIndices(index, outIndex, inIndex);
    }
}
