/*
 * Walks a group-tree node's out edges and yields, for each, the main-graph vertex mated to the
 * edge's target, which turns it into a walk over a group's children; GroupGraph.getChildren wraps
 * it in an IteratorAdapter.
 */
package unnamed;

import java.util.Iterator;

public final class ChildIterator
    extends AbstractIterator
{
    // project

    private Iterator edgeIterator;

    // -----------------------------------
    // construction
    // -----------------------------------

    public ChildIterator(Iterable graphEdges)
    {
        edgeIterator=graphEdges.iterator();
    }

    // --------------------------------------------------
    // AbstractIterator
    // --------------------------------------------------

    @Override
    public final boolean hasNext()
    {
        return edgeIterator.hasNext();
    }

    private Vertex nextVertex()
    {
        GraphEdge edge=(GraphEdge) edgeIterator.next();

        return edge.target.mate;
    }

    @Override
    public final Object next()
    {
        return nextVertex();
    }
}
