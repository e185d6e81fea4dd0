package unnamed;

/**
 * <code>VertexList</code> is a <code>LinkedNodeList</code>
 * that contains only <code>Vertex2</code> objects. */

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

    public VertexList(Vertex2[] vertices)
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

    public final Vertex2 first()
    {
        // The cast throws ClassCastException if the first element is not a Vertex2.
        return (Vertex2)this.getFirst();
    }

    /**
     * Returns last vertex in list. */

    public final Vertex2 last()
    {
        return (Vertex2)this.getLast();
    }

    final class VertexCursor extends ObjectListIterator implements VertexIterator
    {
        // Constructor

        public VertexCursor()
        {
            super();
        }

        // VertexIterator implementation

        public final Vertex2 current()
        {
            // Each value is cast to Vertex2; any other element type throws ClassCastException
            // here.
            return (Vertex2)value();
        }
    }
}
