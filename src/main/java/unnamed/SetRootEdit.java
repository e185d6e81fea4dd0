/*
 * Reverses and reapplies GroupGraph.setRoot by swapping the graph's root between the old and the
 * new vertex. setRoot captures the old root before the field changes. Both directions write
 * through GroupGraph.assignRoot, which sets the field without logging or recording a new edit.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit for setting a root vertex.
 */
public final class SetRootEdit
    extends AbstractUndoableEdit
{
    // project

    private Vertex oldRoot;

    private Vertex newRoot;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    SetRootEdit(GroupGraph graph, Vertex oldRoot, Vertex newRoot)
    {
        super();

        this.graph=graph;

        this.oldRoot=oldRoot;
        this.newRoot=newRoot;
    }

    // -----------------------------------
    // SetRootEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Set Root";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        // The superclass call comes first so that an undo out of turn throws before the root
        // changes.
        super.undo();

        // restore previous root

        GroupGraph.assignRoot(graph, oldRoot);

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

        // re-apply new root

        GroupGraph.assignRoot(graph, newRoot);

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

        sb.append(" oldRoot:");
        sb.append(oldRoot);

        sb.append(" newRoot:");
        sb.append(newRoot);

        sb.append(']');

        return sb.toString();
    }
}
