/*
 * Reverses and reapplies GroupGraph.unmakeGroup as a compound whose children are the moves that
 * promoted the group's members to its parent. It also restores the group flag and the group's
 * position in the group store. The position is set through setIndex before unmakeGroup calls
 * end().
 */
package unnamed;

import javax.swing.undo.CompoundEdit;

/**
 * An undoable edit for unmaking a group.
 */
public final class UnmakeGroupEdit
    extends CompoundEdit
{
    // project

    private Vertex vertex;

    private int index;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    UnmakeGroupEdit(GroupGraph graph, Vertex vertex)
    {
        super();

        this.graph=graph;

        this.vertex=vertex;
        index=-1;
    }

    // -----------------------------------
    // UnmakeGroupEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Unmake Group";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        // Child moves are undone first, putting the members back under the group's tree node,
        // before the flag and the store entry return.
        super.undo();

        vertex.isGroup=true;

        GroupGraph.getGroupStore(graph).insert(index, vertex);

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

        // Redo replays the promotions first, then removes the group and checks that it came out at
        // the recorded position.
        super.redo();

        // remove from store, but not group node

        if (GroupGraph.getGroupStore(graph).remove(vertex)!=index) {
            throw new RuntimeException("UnmakeGroupEdit redo: index mismatch");
        }

        vertex.isGroup=false;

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

    public static void setIndex(UnmakeGroupEdit unmakeGroupEdit, int index)
    {
        unmakeGroupEdit.index=index;
    }
}
