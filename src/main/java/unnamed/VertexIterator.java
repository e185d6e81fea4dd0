package unnamed;

/**
 * Cursor over layout nodes (GraphNode): the Task3 cursor with a typed current().
 */
public interface VertexIterator extends Task3 {
    GraphNode current();

    default Object getResult() {
        return current();
    }

    default GraphNode node() {
        return current();
    }

    default GraphNode vertex() {
        return current();
    }
}
