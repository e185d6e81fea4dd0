package unnamed;

import com.lannetia.decisiongraph.DecisionGraphOperatorFamily;
import com.lannetia.logicgraph.entityclass.EntityClass;
import com.lannetia.logicgraph.operator.EdgeOperator;
import com.lannetia.logicgraph.operator.VertexOperator;

import com.lannetia.app.FLRes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The decision graph of a document: a GroupGraph whose vertices are entities, junctors (vertices
 * with an "operator") and groups, with the operators that compute each vertex's "confidence" from
 * its predecessors. Back edges (edges that close a cycle) take no part in the computation.
 */
public final class DecisionGraph extends DelegatingGraph {
    public static final String CONFIDENCE = "confidence";
    public static final String WEIGHT = "weight";
    public static final String OPERATOR = "operator";
    public static final String ENTITY_CLASS = "entityClass";
    public static final String TITLE = "title";
    public static final String NOTE = "note";
    public static final String SCALE = "scale";

    private final GroupGraph graph;
    private OperatorFamily family;
    private VertexOperator entityOperator;
    private VertexOperator defaultJunctor;

    /** Back edges, found again after every change of structure (see changed). */
    private Set backEdges;
    /** Vertices in an order where each comes after its predecessors (back edges aside). */
    private List order;

    public DecisionGraph(GroupGraph graph) {
        super(graph);
        this.graph = graph;
        this.family = new DecisionGraphOperatorFamily();
        this.entityOperator = family.getStartVertex(null, false);
        this.defaultJunctor = family.getEndVertex(null, false);
    }

    public DecisionGraph() {
        this(new GroupGraph());
    }

    public GroupGraph getGroupGraph() {
        return graph;
    }

    public OperatorFamily getOperatorFamily() {
        return family;
    }

    public VertexOperator getEntityOperator() {
        return entityOperator;
    }

    public void setEntityOperator(VertexOperator operator) {
        entityOperator = operator;
    }

    public VertexOperator getDefaultJunctor() {
        return defaultJunctor;
    }

    public void setDefaultJunctor(VertexOperator operator) {
        defaultJunctor = operator;
    }

    // kinds

    public boolean isJunctor(Vertex v) {
        return graph.getAttribute(v, OPERATOR) != null;
    }

    public boolean isEntity(Vertex v) {
        return !isJunctor(v) && !graph.isGroup(v);
    }

    /** The vertex lies inside a collapsed group. */
    public boolean isHidden(Vertex v) {
        return graph.isInCollapsedGroup(v);
    }

    public boolean isCollapsed(Vertex v) {
        return graph.isGroup(v) && v.collapsed;
    }

    // traversal

    public Iterable getEdges() {
        return graph.edges;
    }

    /** The groups. */
    public Iterable getGroups() {
        return graph.groups;
    }

    public Iterable getChildVertices(Vertex group) throws EditException {
        return graph.getChildren(group);
    }

    public GraphEdge getFirstOutEdge(Vertex v) {
        return graph.getFirstOutEdge(v);
    }

    /** The vertex itself, or the outermost collapsed group that hides it. */
    public Vertex getVisibleVertex(Vertex v) {
        return graph.getVisibleVertex(v);
    }

    public Vertex getVertex(EntityId id) {
        return graph.getVertex(id);
    }

    public GraphEdge getEdge(EntityId id) {
        return graph.getEdge(id);
    }

    public GraphElement getElement(EntityId id) {
        return graph.getElement(id);
    }

    // values

    public Object getConfidence(Vertex v) {
        return graph.getAttribute(v, CONFIDENCE);
    }

    public String getNotes(Vertex v) {
        return (String) graph.getAttribute(v, NOTE);
    }

    public String getTitle(Vertex v) {
        return (String) graph.getAttribute(v, TITLE);
    }

    public EntityClass getEntityClass(Vertex v) {
        return (EntityClass) graph.getAttribute(v, ENTITY_CLASS);
    }

    /** An entity without a "color" of its own has the colour of its entity class. */
    public Object getAttribute(GraphElement e, String key) {
        Object value = super.getAttribute(e, key);
        if (value == null && key.equals("color") && e instanceof Vertex && getEntityClass((Vertex) e) != null)
            value = getEntityClass((Vertex) e).getColor();
        return value;
    }

    /** The junctor's own operator; for an entity, the document's entity operator. */
    public VertexOperator getOperator(Vertex v) {
        VertexOperator op = (VertexOperator) graph.getAttribute(v, OPERATOR);
        return (op != null) ? op : entityOperator;
    }

    public Double getWeight(GraphEdge edge) {
        return (Double) graph.getAttribute(edge, WEIGHT);
    }

    public double getScale(Vertex v) {
        Object scale = graph.getAttribute(v, SCALE);
        return (scale instanceof Double) ? ((Double) scale).doubleValue() : 1.0;
    }

    public boolean isBackEdge(GraphEdge edge) {
        analyse();
        return backEdges.contains(edge);
    }

    // editing

    public Vertex addEntity(EntityClass entityClass, UndoableEdit edit) {
        Vertex v = graph.addVertex(edit);
        graph.setAttributes(v, family.forwardProperties, edit);
        graph.setAttribute(v, ENTITY_CLASS, entityClass, edit);
        changed();
        return v;
    }

    public Vertex addJunctor(VertexOperator operator, UndoableEdit edit) {
        Vertex v = graph.addVertex(edit);
        graph.setAttributes(v, family.forwardProperties, edit);
        graph.setAttribute(v, OPERATOR, operator, edit);
        changed();
        return v;
    }

    public GraphEdge addEdge(Vertex source, Vertex target, UndoableEdit edit) {
        GraphEdge edge = graph.addEdge(source, target, edit);
        graph.setAttributes(edge, family.reverseProperties, edit);
        changed();
        return edge;
    }

    /** Forgets the back edges found so far; call after the structure changed. */
    public void changed() {
        backEdges = null;
        order = null;
    }

    // propagation

    /**
     * Computes every vertex's confidence from its predecessors: each edge gets the forward edge
     * operator, then each vertex with inputs gets its operator, predecessors first. Vertices
     * without inputs keep their own value. The changes are added to edit.
     */
    public void propagate(UndoableEdit edit) {
        changed();
        analyse();
        Graph forward = new FilteredView(graph, new ItemMapper() {
            public Object map(Object edge) {
                return backEdges.contains(edge) ? null : edge;
            }
        });
        EdgeOperator edgeOperator = family.forwardEdge;
        for (Iterator it = order.iterator(); it.hasNext();) {
            Vertex v = (Vertex) it.next();
            if (graph.isGroup(v)) {
                continue;
            }
            for (Iterator e = forward.getInEdges(v).iterator(); e.hasNext();) {
                edgeOperator.apply(forward, (GraphEdge) e.next(), edit);
            }
            getOperator(v).apply(forward, v, edit);
        }
    }

    /** Depth-first search from the vertices without in-edges, then from any left over. */
    private void analyse() {
        if (order != null) {
            return;
        }
        backEdges = new HashSet();
        List postOrder = new ArrayList();
        Map state = new HashMap(); // vertex -> Boolean.TRUE while on the path, FALSE when done
        List starts = new ArrayList();
        for (Iterator it = graph.vertices.iterator(); it.hasNext();) {
            Vertex v = (Vertex) it.next();
            if (graph.getInDegree(v) == 0) {
                starts.add(v);
            }
        }
        starts.addAll(CollectionUtil.toList(graph.vertices));
        for (Iterator it = starts.iterator(); it.hasNext();) {
            Vertex v = (Vertex) it.next();
            if (!state.containsKey(v)) {
                visit(v, state, postOrder);
            }
        }
        order = new ArrayList();
        for (int i = postOrder.size() - 1; i >= 0; --i) {
            order.add(postOrder.get(i));
        }
    }

    private void visit(Vertex start, Map state, List postOrder) {
        // An explicit stack of (vertex, out-edge iterator) keeps deep graphs off the call stack.
        List stack = new ArrayList();
        state.put(start, Boolean.TRUE);
        stack.add(new Object[] { start, graph.getOutEdges(start).iterator() });
        while (!stack.isEmpty()) {
            Object[] top = (Object[]) stack.get(stack.size() - 1);
            Iterator edges = (Iterator) top[1];
            if (edges.hasNext()) {
                GraphEdge edge = (GraphEdge) edges.next();
                Vertex target = edge.target;
                Object s = state.get(target);
                if (s == Boolean.TRUE) {
                    backEdges.add(edge);
                } else if (s == null) {
                    state.put(target, Boolean.TRUE);
                    stack.add(new Object[] { target, graph.getOutEdges(target).iterator() });
                }
            } else {
                stack.remove(stack.size() - 1);
                state.put(top[0], Boolean.FALSE);
                postOrder.add(top[0]);
            }
        }
    }

    // load and save

    /** Puts the real entity classes of domains in place of the references read from a file. */
    public void resolveEntityClasses(DomainModel domains) {
        for (Iterator it = graph.vertices.iterator(); it.hasNext();) {
            Vertex v = (Vertex) it.next();
            EntityClass ref = getEntityClass(v);
            if (ref != null) {
                EntityClass real = domains.findEntityClassByUuid(ref.getUuid());
                if (real != null) {
                    v.attributes.put(ENTITY_CLASS, real);
                }
            }
        }
    }

    /**
     * Parses a document file, converts a format 1 file to format 2, and returns its root. A file
     * that isn't such a document, or has another version, is refused with an IOException.
     */
    public static Element readDocument(InputStream in) throws Exception {
        Document doc;
        try {
            doc = DomUtils.parseDocument(in);
        } catch (SAXException ex) {
            throw new FormatException2(AppException.messageOf(ex));
        }
        DocumentLoader loader = new DocumentLoader(doc);
        loader.refresh();
        Element root = loader.document.getDocumentElement();
        if (!root.getNodeName().equals("lanneTia")) {
            throw new FormatException2("Not a document: " + root.getNodeName());
        }
        int majorVersion = DomUtils.readAttribute(root, "majorVersion", Integer.valueOf(Integer.MAX_VALUE)).intValue();
        if (majorVersion > 2) {
            throw new FormatException2(FLRes.INSTANCE.bundle.getString("fl.error.file.format.too.new"));
        } else if (majorVersion < 2) {
            throw new FormatException2(FLRes.INSTANCE.bundle.getString("fl.error.file.format.too.old"));
        }
        return root;
    }

    public Element createElement(Document doc) {
        Element result = DomUtils.createEmptyElement(doc, "decisionGraph");
        Element op = DomUtils.createEmptyElement(doc, "entityOperator");
        DomUtils.setAttributeValue(op, "class", entityOperator.getClass().getName());
        result.appendChild(op);
        op = DomUtils.createEmptyElement(doc, "defaultJunctorOperator");
        DomUtils.setAttributeValue(op, "class", defaultJunctor.getClass().getName());
        result.appendChild(op);
        Element logicGraph = DomUtils.createEmptyElement(doc, "logicGraph");
        logicGraph.appendChild(family.createElement(doc, false));
        logicGraph.appendChild(graph.createElement(doc, false));
        result.appendChild(logicGraph);
        return result;
    }

    /**
     * Reads what createElement wrote. Operators read from the file are replaced by the family's
     * own, so they carry the family's keys.
     */
    public static DecisionGraph fromElement(Element element) throws Exception {
        Element logicGraph = DomUtils.findChild(element, "logicGraph");
        Element graphElement = DomUtils.findChild(logicGraph, "graph");
        if (graphElement == null) {
            throw new FormatException2("The file holds no graph.");
        }
        DecisionGraph result = new DecisionGraph(new GroupGraph(graphElement));
        Element familyElement = DomUtils.findChild(logicGraph, "operatorFamily");
        if (familyElement != null) {
            result.family = OperatorFamily.fromXml(familyElement);
        }
        OperatorFamily family = result.family;
        result.entityOperator = family.getStartVertex(
                DomUtils.getAttributeValue(DomUtils.findChild(element, "entityOperator"), "class"), false);
        result.defaultJunctor = family.getEndVertex(
                DomUtils.getAttributeValue(DomUtils.findChild(element, "defaultJunctorOperator"), "class"), false);
        for (Iterator it = result.graph.vertices.iterator(); it.hasNext();) {
            Vertex v = (Vertex) it.next();
            Object op = v.attributes.get(OPERATOR);
            if (op != null) {
                v.attributes.put(OPERATOR, family.getEndVertex(op.getClass().getName(), false));
            }
        }
        return result;
    }
}
