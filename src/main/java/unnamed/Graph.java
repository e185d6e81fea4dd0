package unnamed;

import javax.swing.undo.UndoableEdit;

/**
 * The logic graph as the operators see it: vertices joined by directed edges, with attributes on
 * every element and optional groups.
 */
public interface Graph {
    Object getAttribute(GraphElement element, String key);

    /** Sets or (with null) removes an attribute; the change is added to edit when edit isn't null. */
    void setAttribute(GraphElement element, String key, Object value, UndoableEdit edit);

    Vertex getRoot();

    boolean isGroup(Vertex vertex);

    /** The group that holds vertex, or null at the top level. */
    Vertex getParent(Vertex vertex);

    Vertex getSource(GraphEdge edge);

    Vertex getTarget(GraphEdge edge);

    Iterable getVertices();

    Iterable getOutEdges(Vertex vertex);

    Iterable getInEdges(Vertex vertex);

    int getInDegree(Vertex vertex);

    int getOutDegree(Vertex vertex);
}
