package unnamed;

/**
 * <code>VertexList</code> is a <code>LinkedNodeList</code>
 * that contains only <code>GraphNode</code> objects. */

public final class VertexList extends LinkedNodeList
{
    /**
     * Creates a <code>VertexList</code> and initializes it
     * to be empty. */

    public VertexList()
    {
        super();
    }

    /**
     * Creates a <code>VertexList</code> with a list of vertices. */

    public VertexList(VertexIterator i)
    {
        super(i);
    }

    /**
     * Creates a <code>VertexList</code> from a vertex
     * array. */

    public VertexList(GraphNode[] vertices)
    {
        super();

        for ( int i = 0 ; i < vertices.length ; i++ )
        {
            // Elements are appended in array order; a null array throws NullPointerException.
            addLastNode(vertices[i]);
        }
    }

    /**
     * Returns an iterator over the vertices of this list. */

    public final VertexIterator newIterator()
    {
        return new VertexCursor();
    }

    /**
     * Returns first vertex in list. */

    public final GraphNode first()
    {
        // The cast throws ClassCastException if the first element is not a GraphNode.
        return (GraphNode)this.getFirst();
    }

    /**
     * Returns last vertex in list. */

    public final GraphNode last()
    {
        return (GraphNode)this.getLast();
    }

    public final Node3 append(GraphNode v)
    {
        return addLastNode(v);
    }

    public final void push(GraphNode v)
    {
        addLastNode(v);
    }

    public final GraphNode pop()
    {
        return (GraphNode)removeLast();
    }

    public final void removeNode(Node3 cell)
    {
        unlink(cell);
    }

    final class VertexCursor extends ObjectListIterator implements VertexIterator
    {
        // Constructor

        public VertexCursor()
        {
            super();
        }

        // VertexIterator implementation

        public final GraphNode current()
        {
            // Each value is cast to GraphNode; any other element type throws ClassCastException
            // here.
            return (GraphNode)value();
        }
    }
}
