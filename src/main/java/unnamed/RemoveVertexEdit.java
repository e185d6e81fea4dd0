package unnamed;

import javax.swing.undo.CompoundEdit;

/**
 * An undoable edit for removing a vertex.
 */
public final class RemoveVertexEdit
    extends CompoundEdit
{
    // project

    private Vertex vertex;

    private int index;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    RemoveVertexEdit(GroupGraph graph, Vertex vertex)
    {
        super();

        this.graph=graph;

        this.vertex=vertex;
        // The index stays -1 until setIndex records the vertex's store position.
        index=-1;
    }

    // -----------------------------------
    // RemoveVertexEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Remove Vertex";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        // The compound holds the edge removals, child removals, ungrouping and tree changes. The
        // vertex came out last, so it is reinserted at its old position first, and then those are
        // undone, each into the store it was taken from.
        GroupGraph.getVertexStore(graph).insert(index, vertex);

        super.undo();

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

        // Redo replays the children first, and then the vertex must come out at its recorded
        // index.
        if (GroupGraph.getVertexStore(graph).remove(vertex)!=index) {
            throw new RuntimeException("RemoveVertexEdit redo: index mismatch");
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

        sb.append(" vertex:");
        sb.append(vertex);

        sb.append(" index:");
        sb.append(index);

        sb.append(']');

        return sb.toString();
    }

    public static void setIndex(RemoveVertexEdit removeVertexEdit, int index)
    {
        removeVertexEdit.index=index;
    }
}
