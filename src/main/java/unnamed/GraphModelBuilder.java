/*
 * Turns a DecisionGraph into a GroupGraph for the GraphEditor, then into drawable elements held in
 * this index, and answers lookups on them by point, window or entity. build runs three steps in
 * order: buildTarget creates the target graph and hands it to the editor, editor.flush is called,
 * and attachViews reads each vertex's bounds and each edge's points back from the editor to create
 * the drawables. The editor's keys link the two graphs: visible source vertices keep their
 * EntityId, while the extra vertices and edges made for annotated or weighted source edges get
 * EdgeKeys naming the entity and a role.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GraphModelBuilder extends ElementIndex
{
    private DecisionGraph source;
    private GraphEditor editor;
    private GroupGraph target;
    /**
     * Entity ids whose drawables get the excluded outline color at the end of attachViews.
     */
    private Set excluded;
    private ColorMapper colorMapper;
    private DiagramNode diagram;

    public GraphModelBuilder(
        DecisionGraph source,
        GraphEditor editor,
        Set excluded,
        ColorMapper context,
        DiagramNode options)
    {
        // attachViews passes bucket indices 0 to 4 to addToBucket, five values in line with the 5
        // given here.
        super(5);
        this.source = source;
        this.editor = editor;
        this.excluded = excluded;
        this.colorMapper = context;
        this.diagram = options;
    }

    /**
     * The order matters: the editor only knows the target graph after buildTarget sets
     * editor.groupGraph, and attachViews reads bounds, points and keys from the editor after
     * flush.
     */
    public final void build()
    {
        buildTarget();
        editor.flush();
        attachViews();
    }

    private void buildTarget()
    {
        target = new GroupGraph();
        editor.groupGraph = target;
        // Maps each visible source vertex's objectId to its target vertex; group nesting and edge
        // endpoints are looked up here, and hidden vertices, which are never added, have no entry.
        HashMap vertices = new HashMap();

        for (Iterator iter = source.getVertices().iterator(); iter.hasNext();)
        {
            Vertex src = (Vertex) iter.next();

            if (!source.isHidden(src))
            {
                Vertex tgt = target.addVertex(null);
                editor.setKey(tgt, src.objectId);
                Size size = null;

                // Size depends on the vertex kind: entities are measured from their id, junctors
                // share one fixed size, and groups also get insets from the label measurement. A
                // vertex of none of these kinds leaves size null and trips the assert when
                // assertions are enabled.
                if (source.isEntity(src))
                {
                    size = EntityNode.measure(colorMapper, src.objectId);
                }
                else if (source.isJunctor(src))
                {
                    size = OperatorLabel.DEFAULT_SIZE;
                }
                else if (source.isGroup(src))
                {
                    Pair measured = LabelledNode.measureLabel(colorMapper, src.objectId);
                    size = (Size) measured.first;
                    editor.setInsets(tgt, (DoubleInsets) measured.second);
                }

                assert size != null;
                editor.setSize(tgt, size);
                vertices.put(src.objectId, tgt);
            }
        }

        // Because FormatException and EditException are caught outside the loop, either one ends
        // nesting for all remaining groups, while a CycleException on one child is caught inside
        // and only skips that child.
        try
        {
            Vertex vertex;

            for (Iterator iter = source.getGroups().iterator(); iter.hasNext();)
            {
                // Bypass the hidden part.

                if (!source.isHidden(vertex = (Vertex) iter.next()))
                {
                    Vertex src;
                    Vertex tgt = (Vertex) vertices.get((src = vertex).objectId);
                    target.makeGroup(tgt, null);

                    // Children of a collapsed group are not reparented, so their target vertices
                    // stay outside the group.
                    if (!source.isCollapsed(src))
                    {
                        for (Iterator nested = source.getChildVertices(src).iterator();
                            nested.hasNext();)
                        {
                            Vertex child = (Vertex) nested.next();
                            Vertex contained = (Vertex) vertices.get(child.objectId);

                            try
                            {
                                target.setParent(contained, tgt, null);
                            }
                            catch (CycleException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        catch (FormatException e)
        {
            e.printStackTrace();
        }
        catch (EditException e)
        {
            e.printStackTrace();
        }

        // Each end is replaced by the vertex that is visible for it, and an edge whose two ends
        // resolve to the same visible vertex is dropped, so no self loop reaches the target.
        for (GraphEdge edge : (Iterable<GraphEdge>) source.getEdges())
        {
            GraphElement srcElement = source
                .getVisibleVertex(source.getSource(edge));
            GraphElement dstElement = source
                .getVisibleVertex(source.getTarget(edge));

            if (srcElement == dstElement)
            {
                continue;
            }

            Vertex src = (Vertex) vertices.get(srcElement.objectId);
            Vertex dst = (Vertex) vertices.get(dstElement.objectId);

            EntityId key = edge.objectId;

            // An edge counts as weighted only if the color mapper reports a weight for its key and
            // the source graph actually holds a weight value for the edge.
            boolean tagged = colorMapper.hasWeight(key)
                && (source.getWeight(edge) != null);
            boolean annotated = colorMapper.isAnnotated(key);

            // Annotated and weighted edges are routed through extra vertices
            // that carry the annotation and the weight.

            if (tagged && annotated)
            {
                Vertex tgt = target.addVertex(null);
                editor.setKey(tgt, new EdgeKey(key, "annotation"));
                editor.setSize(tgt, AnnotationRenderer.measure(colorMapper, key));

                try
                {
                    target.setParent(tgt, target.getParent(src), null);
                }
                catch (CycleException e)
                {
                    e.printStackTrace();
                }
                catch (EditException e)
                {
                    e.printStackTrace();
                }

                Vertex mid = target.addVertex(null);
                editor.setKey(mid, new EdgeKey(key, "weight"));
                editor.setSize(mid, WeightRenderer.DEFAULT_SIZE);

                try
                {
                    target.setParent(mid, target.getParent(src), null);
                }
                catch (CycleException e)
                {
                    e.printStackTrace();
                }
                catch (EditException e)
                {
                    e.printStackTrace();
                }

                GraphEdge head = target.addEdge(src, mid, null);
                editor.setKey(head, new EdgeKey(key, "tail"));

                GraphEdge connector = target.addEdge(mid, tgt, null);
                editor.setKey(connector, new EdgeKey(key, "middle"));

                GraphEdge tail = target.addEdge(tgt, dst, null);
                editor.setKey(tail, key);

                if (source.isBackEdge(edge))
                {
                    target.setAttribute(head, "backEdge", Boolean.valueOf(true), null);
                    target.setAttribute(connector, "backEdge", Boolean.valueOf(true), null);
                    target.setAttribute(tail, "backEdge", Boolean.valueOf(true), null);
                }
            }
            else if (annotated)
            {
                Vertex tgt = target.addVertex(null);
                editor.setKey(tgt, new EdgeKey(key, "annotation"));
                editor.setSize(tgt, AnnotationRenderer.measure(colorMapper, key));

                try
                {
                    target.setParent(tgt, target.getParent(src), null);
                }
                catch (CycleException e)
                {
                    e.printStackTrace();
                }
                catch (EditException e)
                {
                    e.printStackTrace();
                }

                GraphEdge head = target.addEdge(src, tgt, null);
                editor.setKey(head, new EdgeKey(key, "tail"));

                GraphEdge tail = target.addEdge(tgt, dst, null);
                editor.setKey(tail, key);

                if (source.isBackEdge(edge))
                {
                    target.setAttribute(head, "backEdge", Boolean.valueOf(true), null);
                    target.setAttribute(tail, "backEdge", Boolean.valueOf(true), null);
                }
            }
            else if (tagged)
            {
                Vertex tgt = target.addVertex(null);
                editor.setKey(tgt, new EdgeKey(key, "weight"));
                editor.setSize(tgt, WeightRenderer.DEFAULT_SIZE);

                try
                {
                    target.setParent(tgt, target.getParent(src), null);
                }
                catch (CycleException e)
                {
                    e.printStackTrace();
                }
                catch (EditException e)
                {
                    e.printStackTrace();
                }

                GraphEdge head = target.addEdge(src, tgt, null);
                editor.setKey(head, new EdgeKey(key, "tail"));

                GraphEdge tail = target.addEdge(tgt, dst, null);
                editor.setKey(tail, key);

                if (source.isBackEdge(edge))
                {
                    target.setAttribute(head, "backEdge", Boolean.valueOf(true), null);
                    target.setAttribute(tail, "backEdge", Boolean.valueOf(true), null);
                }
            }
            else
            {
                // An edge with neither extra stays a single target edge under its own EntityId.
                GraphEdge plain = target.addEdge(src, dst, null);
                editor.setKey(plain, key);

                if (source.isBackEdge(edge))
                {
                    target.setAttribute(plain, "backEdge", Boolean.valueOf(true), null);
                }
            }
        }
    }

    /**
     * Walks only the target's top-level vertices, then all its edges, and files each drawable
     * under a bucket index by kind: groups 0, edges 1, annotation and weight labels 2, junctors 3,
     * entities 4.
     */
    private void attachViews()
    {
        // First add the nodes.

        for (Iterator iter = target.getTopLevelVertices().iterator(); iter.hasNext();)
        {
            Vertex vertex = (Vertex) iter.next();
            Rect bounds = editor.getBounds(vertex);
            Canvas key = editor.getKey(vertex);

            // Vertices keyed by EntityId are dispatched on the kind of the matching source vertex;
            // any other kind throws.
            if (key instanceof EntityId)
            {
                EntityId entityId = (EntityId) key;
                Vertex orig = source.getVertex(entityId);

                if (source.isEntity(orig))
                {
                    EntityNode node = new EntityNode(entityId, bounds, colorMapper, diagram);

                    ColorRGB color = (ColorRGB) source.getAttribute(
                            orig,
                            "color");

                    if (color != null)
                    {
                        node.setColor(color);
                    }

                    node.setScale(source.getScale(orig));
                    node.setScale(18.0);
                    node.updateFromModel();

                    addToBucket(key, node, 4);
                }
                else if (source.isJunctor(orig))
                {
                    OperatorLabel operator = new OperatorLabel(
                            entityId,
                            bounds,
                            colorMapper);
                    ColorRGB color = (ColorRGB) source.getAttribute(
                            orig,
                            "color");

                    if (color != null)
                    {
                        operator.setTintColor(color);
                    }

                    operator.refresh();

                    addToBucket(key, operator, 3);
                }
                else if (source.isGroup(orig))
                {
                    LabelledNode labelled = new LabelledNode(
                            entityId,
                            bounds,
                            colorMapper.isHighlighted(entityId),
                            colorMapper,
                            diagram);
                    labelled.refresh();

                    addToBucket(key, labelled, 0);
                }
                else
                {
                    throw new RuntimeException("Unknown vertex type.");
                }
            }
            else if (key instanceof EdgeKey)
            {
                EdgeKey edgeKey = (EdgeKey) key;
                EdgeLabel drawable;

                // Only annotation and weight vertices get an EdgeKey in buildTarget, so every role
                // other than annotation gets a WeightRenderer.
                if (edgeKey.role.equals("annotation"))
                {
                    AnnotationRenderer annRen = new AnnotationRenderer(
                            edgeKey,
                            bounds,
                            colorMapper,
                            diagram);
                    annRen.refresh();
                    drawable = annRen;
                }
                else
                {
                    WeightRenderer weight = new WeightRenderer(
                            edgeKey,
                            bounds,
                            colorMapper,
                            diagram);
                    weight.refresh();
                    drawable = weight;
                }

                addToBucket(key, drawable, 2);
            }
            else
            {
                throw new RuntimeException("Unknown key type.");
            }
        }

        // Then add the edges.

        for (Iterator iter = target.edges.iterator(); iter.hasNext();)
        {
            GraphEdge edge = (GraphEdge) iter.next();
            Canvas key = editor.getKey(edge);
            PointList points = editor.getPoints(edge);
            // The layout points of each edge are turned into a smoothed segment path before
            // drawing.
            SegmentList segments = GeometryUtil.toSmoothPath(points);
            PolylineShape drawable;

            // The last piece of a chain and every plain edge carry the original EntityId and
            // become SelectableTransitions; tail and middle pieces carry EdgeKeys and become
            // DirectionalConditions.
            if (key instanceof EntityId)
            {
                drawable = new SelectableTransition(
                        (EntityId) key,
                        segments,
                        colorMapper);
            }
            else if (key instanceof EdgeKey)
            {
                EdgeKey edgeKey = (EdgeKey) key;
                DirectionalCondition condition = new DirectionalCondition(
                        edgeKey,
                        segments,
                        colorMapper);
                drawable = condition;
            }
            else
            {
                throw new RuntimeException("Unknown key type.");
            }

            Vertex src = target.getSource(edge);
            Vertex tgt = target.getTarget(edge);
            // Endpoints are the editor keys of the end vertices, which are EdgeKeys when an end is
            // a helper vertex of a chain.
            drawable.setStartPoint(editor.getKey(src));
            drawable.setEndPoint(editor.getKey(tgt));
            ((ColorSource) drawable).refresh();
            addToBucket(key, drawable, 1);
        }

        // Mark the elements that belong to excluded entities.

        for (Iterator iter = new IteratorSource(getItems()).iterator; iter.hasNext();)
        {
            DrawableElement drawable = (DrawableElement) iter.next();
            EntityId entityId = ShapeUtils.toEntityId(drawable.owner);

            if (excluded.contains(entityId))
            {
                drawable.setOutlineColor(DiagramNode.EXCLUDED_OUTLINE);
            }
        }
    }

    /**
     * True only for an EdgeKey whose role is exactly annotation; null or any other key gives
     * false.
     */
    public static boolean isAnnotationKey(Canvas key)
    {
        if (key instanceof EdgeKey)
        {
            if (((EdgeKey) key).role.equals("annotation"))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans the stored drawables with reverseIterator and returns the first one owned by an
     * EdgeKey for this entity with role annotation, or null when there is none.
     */
    public final DrawableElement findAnnotationEdge(EntityId key)
    {
        for (Iterator iter = new IteratorSource(reverseIterator()).iterator; iter.hasNext();)
        {
            DrawableElement drawable = (DrawableElement) iter.next();
            Canvas owner = drawable.owner;

            if (owner instanceof EdgeKey)
            {
                if (((EdgeKey) owner).entityId.equals(key))
                {
                    if (((EdgeKey) owner).role.equals("annotation"))
                    {
                        return drawable;
                    }
                }
            }
        }

        return null;
    }

    public static boolean isWeightKey(Canvas key)
    {
        if (key instanceof EdgeKey)
        {
            if (((EdgeKey) key).role.equals("weight"))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Same search as findAnnotationEdge, matching role weight.
     */
    public final DrawableElement findWeightEdge(EntityId key)
    {
        for (Iterator iter = new IteratorSource(reverseIterator()).iterator; iter.hasNext();)
        {
            DrawableElement drawable = (DrawableElement) iter.next();
            Canvas owner = drawable.owner;

            if (owner instanceof EdgeKey)
            {
                if (((EdgeKey) owner).entityId.equals(key))
                {
                    if (((EdgeKey) owner).role.equals("weight"))
                    {
                        return drawable;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same search, matching role tail, the first piece of a split edge, which starts at the source
     * vertex.
     */
    public final DrawableElement findTailEdge(EntityId key)
    {
        for (Iterator iter = new IteratorSource(reverseIterator()).iterator; iter.hasNext();)
        {
            DrawableElement drawable = (DrawableElement) iter.next();
            Canvas owner = drawable.owner;

            if (owner instanceof EdgeKey)
            {
                if (((EdgeKey) owner).entityId.equals(key))
                {
                    if (((EdgeKey) owner).role.equals("tail"))
                    {
                        return drawable;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the owner key of the drawable that findContaining picks for p, or null when none is
     * found.
     */
    public final Canvas getKeyOf(Point2 p)
    {
        Canvas key = null;
        DrawableElement drawable = findContaining(p);

        if (drawable != null)
        {
            key = drawable.owner;
        }

        return key;
    }

    /**
     * Like getKeyOf, but converts the owner to its entity id with ShapeUtils.
     */
    public final EntityId getVertexOf(Point2 p)
    {
        EntityId vertex = null;
        DrawableElement drawable = findContaining(p);

        if (drawable != null)
        {
            vertex = ShapeUtils.toEntityId(drawable.owner);
        }

        return vertex;
    }

    /**
     * Uses findIntersecting rather than findContaining. When the hit drawable has a title, it is
     * taken as a role: the EdgeKey for that role is built once from the owner's entity id, stored
     * with setChild and returned from getChild on later calls, so repeated hits on the same part
     * give the same key object. Without a title the owner's entity id is returned, and with no hit
     * the result is null.
     */
    public final Canvas getKeyOrVertex(Point2 p)
    {
        EntityId vertex = null;
        DrawableElement drawable = findIntersecting(p);

        if (drawable != null)
        {
            String role = drawable.getTitle();

            if (role != null)
            {
                Canvas key = drawable.getChild(role);

                if (key != null)
                {
                    return key;
                }
                else
                {
                    EdgeKey edgeKey = new EdgeKey(ShapeUtils.toEntityId(drawable.owner), role);
                    drawable.setChild(role, edgeKey);

                    return edgeKey;
                }
            }
            else
            {
                vertex = ShapeUtils.toEntityId(drawable.owner);
            }
        }

        return vertex;
    }

    /**
     * Collects the entity ids of every stored drawable for which containsFrame(window) holds;
     * several drawables of one entity add it once, and an empty set means none matched.
     */
    public final Set verticesWithFlag(Rect window)
    {
        Set vertices = new HashSet();

        for (Iterator iter = new IteratorSource(reverseIterator()).iterator; iter.hasNext();)
        {
            DrawableElement drawable = (DrawableElement) iter.next();

            if (drawable.containsFrame(window))
            {
                vertices.add(ShapeUtils.toEntityId(drawable.owner));
            }
        }

        return vertices;
    }
}
