/*
 * Reverses and reapplies one attribute change recorded by GroupGraph.setAttribute, which creates
 * it only when the value changed, no overlay is open and a parent edit was given. It keeps the
 * element, the key and both values. Undo writes the old value back and redo the new one, straight
 * onto the element.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit for setting an attribute of a graph element.
 */
public final class SetElementAttributeEdit
    extends AbstractUndoableEdit
{
    // project

    private GraphElement element;

    private String key;

    private Object newValue;

    /**
     * Value read before the change through the graph's overlay path, with no overlay open at that
     * time, since this edit is made only without one.
     */
    private Object oldValue;

    public final GroupGraph  graph;

    // -----------------------------------
    // construction
    // -----------------------------------

    SetElementAttributeEdit(GroupGraph graph, GraphElement element, String key, Object newValue, Object oldValue)
    {
        super();

        this.graph=graph;

        this.element=element;
        this.key=key;
        this.newValue=newValue;
        this.oldValue=oldValue;
    }

    // -----------------------------------
    // SetElementAttributeEdit
    // -----------------------------------

    @Override
    public final String getPresentationName()
    {
        return "Set Element Attribute";
    }

    @Override
    public final void undo()
    {
        if (GroupGraph.isLoggingEdits(graph)) {
            GroupGraph.logWillUndo(graph, this);
        }

        // Writing through element.setAttribute rather than GroupGraph.setAttribute keeps undo from
        // recording a new edit.
        super.undo();

        // restore value

        element.setAttribute(key, oldValue);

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

        // re-apply value

        element.setAttribute(key, newValue);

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

        sb.append(" element:");
        sb.append(element);

        sb.append(" key:");
        sb.append(key);

        sb.append(" newValue:");
        sb.append(newValue);

        sb.append(" oldValue:");
        sb.append(oldValue);

        sb.append(']');

        return sb.toString();
    }
}
