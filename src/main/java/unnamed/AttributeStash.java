/*
 * Runs the inherited delegate on a graph while its PRIMARY, SECONDARY and TERTIARY accessors are
 * taken off, then puts them back. saveAndRestore fixes the order. First, the vertices that PRIMARY
 * reports as fixed are gathered into an EdgeCollection. Then the accessors are saved and removed,
 * the delegate runs and the saved accessors are restored. Last, the collection is finished and
 * pending collects from its graph. Without a delegate the graph is left untouched.
 */
package unnamed;

public final class AttributeStash extends AttributeHolder
{
    /**
     * Set by collectFixedNodes and cleared by flushPending, so it is non-null only during a
     * saveAndRestore call that found a PRIMARY accessor.
     */
    private EdgeCollection fixedNodes;
    private TreeNodeAccessor savedPrimary;
    private TreeNodeAccessor savedSecondary;
    private TreeNodeAccessor savedTertiary;
    private EdgeList pending = new EdgeList();

    /*
    ** Remember the vertices that the primary accessor marks.
    */
    private void collectFixedNodes(Graph2 graph)
    {
        TreeNodeAccessor primary = graph.getAccessor(AttributeKeys.PRIMARY);

        if (primary == null)
        {
            return;
        }

        // Without a PRIMARY accessor fixedNodes stays null, so flushPending then does nothing.
        fixedNodes = new EdgeCollection(graph);

        for (VertexIterator cursor = graph.vertexCursor(); cursor.isValid();
                cursor.advance())
        {
            GraphNode vertex = cursor.current();

            if (primary.isFixed(vertex))
            {
                fixedNodes.add(vertex);
            }
        }
    }

    private void flushPending()
    {
        // Clearing fixedNodes below makes a second flush a no-op.
        if (fixedNodes == null)
        {
            return;
        }

        fixedNodes.finish();

        LayoutGraph graph = (LayoutGraph) fixedNodes.graph;

        pending.collect(graph);
        fixedNodes = null;
    }

    /**
     * Keeps the removed accessors in fields so reattachAttributes can put the same objects back
     * after the delegate runs; only keys that had an accessor are removed.
     */
    private void detachAttributes(Graph2 graph)
    {
        savedPrimary = graph.getAccessor(AttributeKeys.PRIMARY);
        savedSecondary = graph.getAccessor(AttributeKeys.SECONDARY);
        savedTertiary = graph.getAccessor(AttributeKeys.TERTIARY);

        if (savedPrimary != null)
        {
            graph.removeAccessor(AttributeKeys.PRIMARY);
        }

        if (savedSecondary != null)
        {
            graph.removeAccessor(AttributeKeys.SECONDARY);
        }

        if (savedTertiary != null)
        {
            graph.removeAccessor(AttributeKeys.TERTIARY);
        }
    }

    private void reattachAttributes(Graph2 graph)
    {
        if (savedPrimary != null)
        {
            graph.putAccessor(AttributeKeys.PRIMARY, savedPrimary);
        }

        if (savedSecondary != null)
        {
            graph.putAccessor(AttributeKeys.SECONDARY, savedSecondary);
        }

        if (savedTertiary != null)
        {
            graph.putAccessor(AttributeKeys.TERTIARY, savedTertiary);
        }

        savedPrimary = null;
        savedSecondary = null;
        savedTertiary = null;
    }

    public final void saveAndRestore(LayoutGraph graph)
    {
        if (delegate == null)
        {
            return;
        }

        // collectFixedNodes reads the PRIMARY accessor, so it has to run before detachAttributes
        // removes that accessor from the graph.
        collectFixedNodes(graph);
        detachAttributes(graph);
        delegate.run(graph);
        reattachAttributes(graph);

        flushPending();
    }

    public final void process(LayoutGraph graph) {
        saveAndRestore(graph);
    }
}
