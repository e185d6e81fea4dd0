package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A vertex of a GroupGraph, with its in-edges and out-edges in order.
 */
public final class Vertex extends GraphElement {
    /** The vertex's node in the group tree, and that node's vertex back. */
    public Vertex mate;
    /** The vertex is a group. */
    public boolean isGroup;
    /** The group is collapsed. */
    public boolean collapsed;

    private final List outEdges = new ArrayList();
    private final List inEdges = new ArrayList();

    public Vertex(Graph owner, EntityId id) {
        super(owner, id);
    }

    public Vertex(Graph owner, Element element) throws IOException {
        super(owner, element);
    }

    @Override
    public String getElementName() {
        return "vertex";
    }

    public void addOutEdge(GraphEdge edge) {
        outEdges.add(edge);
    }

    public void addInEdge(GraphEdge edge) {
        inEdges.add(edge);
    }

    /** Removes the edge and returns the index it had, or -1. */
    public int removeOutEdge(GraphEdge edge) {
        return removeFrom(outEdges, edge);
    }

    public int removeInEdge(GraphEdge edge) {
        return removeFrom(inEdges, edge);
    }

    private static int removeFrom(List list, GraphEdge edge) {
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i) == edge) {
                list.remove(i);
                return i;
            }
        }
        return -1;
    }

    public void insertOutEdge(int index, GraphEdge edge) {
        outEdges.add(index, edge);
    }

    public void insertInEdge(int index, GraphEdge edge) {
        inEdges.add(index, edge);
    }

    public int outEdgeCount() {
        return outEdges.size();
    }

    public int inEdgeCount() {
        return inEdges.size();
    }

    public Iterable getOutEdges() {
        return new IteratorAdapter(new IteratorAdapter2(outEdges.iterator()));
    }

    public Iterable getInEdges() {
        return new IteratorAdapter(new IteratorAdapter2(inEdges.iterator()));
    }

    /** Also writes the order of the edges: "outEdges" and "inEdges" list their ids. */
    @Override
    public Element createElement(Document document, boolean fullData) {
        Element result = super.createElement(document, fullData);
        if (outEdges.size() > 1) {
            DomUtils.setAttributeValue(result, "outEdges", idList(outEdges));
        }
        if (inEdges.size() > 1) {
            DomUtils.setAttributeValue(result, "inEdges", idList(inEdges));
        }
        return result;
    }

    private static String idList(List edges) {
        List ids = new ArrayList(edges.size());
        for (Iterator it = edges.iterator(); it.hasNext();) {
            ids.add(Integer.valueOf(((GraphEdge) it.next()).objectId.value));
        }
        return CharIterables.join(" ", ids);
    }

    /** Puts the attached edges in the order that createElement wrote. */
    public void readEdgeOrders(Element element) {
        reorder(outEdges, element.getAttribute("outEdges"));
        reorder(inEdges, element.getAttribute("inEdges"));
    }

    private static void reorder(List edges, String order) {
        EntityId[] ids = parseObjectIds(order);
        List sorted = new ArrayList(edges.size());
        for (int i = 0; i < ids.length; ++i) {
            for (Iterator it = edges.iterator(); it.hasNext();) {
                GraphEdge edge = (GraphEdge) it.next();
                if (edge.objectId.equals(ids[i])) {
                    sorted.add(edge);
                    it.remove();
                    break;
                }
            }
        }
        sorted.addAll(edges);
        edges.clear();
        edges.addAll(sorted);
    }
}
