/*
 * Reverses and reapplies GroupGraph.moveEdge for one edge, touching only the endpoints that differ
 * between the old and new pair. The positions the edge held at its old endpoints are recorded
 * after the move through recordIndices. Undo uses them to put the edge back in its original place,
 * and redo uses them to check that the graph is in the state it expects. The group tree records
 * one of these for each reparenting done by setParent.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit for moving an edge.
 */
public final class MoveEdgeEdit
    extends AbstractUndoableEdit
{
    // project

    private GraphEdge  edge;

    private Vertex  newSource;

    private Vertex  newTarget;

    private Vertex  oldSource;

    private Vertex  oldTarget;

    /**
     * Position in oldSource's out list before the move, or -1 when the source did not change and
     * the value is never read.
     */
    private int  oldSourceIndex;

    /**
     * The same for oldTarget's in list.
     */
    private int  oldTargetIndex;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    MoveEdgeEdit(GroupGraph graph, GraphEdge edge, Vertex oldSource, Vertex oldTarget, Vertex newSource, Vertex newTarget)
    {
        super();

        this.graph=graph;

        this.edge=edge;

        this.oldSource=oldSource;
        this.oldTarget=oldTarget;
        this.newSource=newSource;
        this.newTarget=newTarget;

        oldSourceIndex=-1;
        oldTargetIndex=-1;
    }

    private void setIndices(int oldSourceIndex, int oldTargetIndex)
    {
        this.oldSourceIndex=oldSourceIndex;
        this.oldTargetIndex=oldTargetIndex;
    }

    // -----------------------------------
    // MoveEdgeEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Move Edge";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        super.undo();

        // Undo removes the edge from the new endpoint and inserts it at its recorded index in the
        // old one. Example: an edge at index 2 in a's out list, moved to c, returns to index 2 in
        // a.
        if (oldSource!=newSource) {
            newSource.removeOutEdge(edge);
            oldSource.insertOutEdge(oldSourceIndex, edge);
            edge.source=oldSource;
        }

        if (oldTarget!=newTarget) {
            newTarget.removeInEdge(edge);
            oldTarget.insertInEdge(oldTargetIndex, edge);
            edge.target=oldTarget;
        }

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

        if (oldSource!=newSource) {
            if (oldSource.removeOutEdge(edge)!=oldSourceIndex) {

                // a usable index should equal the original removed index before insert
                // use of an invalid index will mess up the graph

                throw new RuntimeException("MoveEdgeEdit redo: oldSourceIndex mismatch");
            }

            newSource.addOutEdge(edge);
            edge.source=newSource;
        }

        if (oldTarget!=newTarget) {
            // Same check for the target side; a mismatch throws before the target lists change.
            if (oldTarget.removeInEdge(edge)!=oldTargetIndex) {
                throw new RuntimeException("MoveEdgeEdit redo: oldTargetIndex mismatch");
            }

            newTarget.addInEdge(edge);
            edge.target=newTarget;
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

        sb.append(" newSource:");
        sb.append(newSource);

        sb.append(" newTarget:");
        sb.append(newTarget);

        sb.append(" oldSource:");
        sb.append(oldSource);

        sb.append(" oldTarget:");
        sb.append(oldTarget);

        sb.append(" oldSourceIndex:");
        sb.append(oldSourceIndex);

        sb.append(" oldTargetIndex:");
        sb.append(oldTargetIndex);

        sb.append(']');

        return sb.toString();
    }

    /**
     * Static so that GroupGraph can fill the private index fields once the move has reported them.
     */
    public static void recordIndices(MoveEdgeEdit moveEdgeEdit, int oldSourceIndex, int oldTargetIndex)
    {
        moveEdgeEdit.setIndices(oldSourceIndex, oldTargetIndex);
    }
}
