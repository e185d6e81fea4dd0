package unnamed;

import javax.swing.undo.UndoableEdit;

/**
 * Forwards every call to the delegate field, which is read on each call, so reassigning it takes
 * effect immediately.
 */
public class DelegatingGraph implements Graph
{
    public Graph delegate;




    public DelegatingGraph(Graph g)
    {
        this.delegate = g;
    }

    public final Object lookup(GraphElement e, String key)
    {
        return delegate.lookup(e, key);
    }

    public final void put(GraphElement e, String key, Object value, UndoableEdit e2)
    {
        delegate.put(e, key, value, e2);
    }

    public final Vertex root()
    {
        return delegate.root();
    }

    public final boolean contains(Vertex node)
    {
        return delegate.contains(node);
    }

    public final Vertex findParent(Vertex node)
    {
        return delegate.findParent(node);
    }

    public final Vertex resolve(GraphEdge key)
    {
        return delegate.resolve(key);
    }

    public final Vertex resolveKey(GraphEdge key)
    {
        return delegate.resolveKey(key);
    }

    public final Iterable nodes()
    {
        return delegate.nodes();
    }

    /**
     * The methods below are not final, so subclasses may change children, edges and degrees while
     * lookup and structure stay delegated.
     */
    public Iterable childrenOf(Vertex node)
    {
        return delegate.childrenOf(node);
    }

    public Iterable edgesOf(Vertex node)
    {
        return delegate.edgesOf(node);
    }

    public int degreeIn(Vertex node)
    {
        return delegate.degreeIn(node);
    }

    public int degreeOut(Vertex node)
    {
        return delegate.degreeOut(node);
    }
}
