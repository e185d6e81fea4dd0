/*
 * Implements Graph by forwarding every call unchanged to the graph held in delegate, adding no
 * behaviour of its own. Because delegate is a public field, the wrapped graph can be swapped after
 * construction, and later calls then go to the new one. Most methods are final. getAttribute and
 * the edge and degree queries are not final and can be overridden individually.
 */
package unnamed;

import javax.swing.undo.UndoableEdit;

public class DelegatingGraph implements Graph
{
    public Graph delegate;




    public DelegatingGraph(Graph g)
    {
        this.delegate = g;
    }

    public Object getAttribute(GraphElement e, String key)
    {
        return delegate.getAttribute(e, key);
    }

    public final void setAttribute(GraphElement e, String key, Object value, UndoableEdit e2)
    {
        delegate.setAttribute(e, key, value, e2);
    }

    public final Vertex getRoot()
    {
        return delegate.getRoot();
    }

    public final boolean isGroup(Vertex node)
    {
        return delegate.isGroup(node);
    }

    public final Vertex getParent(Vertex node)
    {
        return delegate.getParent(node);
    }

    public final Vertex getSource(GraphEdge key)
    {
        return delegate.getSource(key);
    }

    public final Vertex getTarget(GraphEdge key)
    {
        return delegate.getTarget(key);
    }

    public final Iterable getVertices()
    {
        return delegate.getVertices();
    }

    public Iterable getOutEdges(Vertex node)
    {
        return delegate.getOutEdges(node);
    }

    public Iterable getInEdges(Vertex node)
    {
        return delegate.getInEdges(node);
    }

    public int getInDegree(Vertex node)
    {
        return delegate.getInDegree(node);
    }

    public int getOutDegree(Vertex node)
    {
        return delegate.getOutDegree(node);
    }
}
