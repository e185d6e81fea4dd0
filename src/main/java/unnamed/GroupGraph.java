/*
 * Keeps a directed graph of vertices and edges and, when groups are supported, a second GroupGraph
 * serving as a group tree, where each main vertex is mated to a tree node hanging from the tree
 * root or from its parent group's node. Each mutator takes an optional parent UndoableEdit and,
 * when given, appends a child edit from the companion edit classes that reverses the change, with
 * list positions recorded so undo restores order. Attribute writes may be staged in an overlay
 * opened by beginOverlay2 and closed by commitOverlay2 or rollbackOverlay2. Saving and loading go
 * through DOM elements: vertices, then edges, then edge orders and groups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A graph data structure.
 *
 * Vertices, edges and groups are stored as EdgeList2; group membership is kept in a separate group tree.
 */
public class GroupGraph
    implements Graph, DomSerializable
{
    // project

    private int  idCounter;

    /**
     * Graph-level attributes; they are written to the saved element only when non-empty and are
     * read back from its attributes child.
     */
    private AttributeMap  attributes;

    /**
     * Every vertex of this graph in store order; the index returned by remove is the position
     * RemoveVertexEdit reinserts at.
     */
    public EdgeList2  vertices;

    /**
     * Every edge of this graph; removeEdge records each edge's position here so that undo can
     * reinsert it in place.
     */
    public EdgeList2  edges;

    /**
     * Vertices currently flagged as groups, taken from vertices; null when groups are not
     * supported.
     */
    public EdgeList2  groups;

    /**
     * Tree mirroring group membership, with one node per vertex, mated both ways. Each node's
     * single in edge comes from its parent group's node, or from the tree root for top-level
     * vertices. Null when groups are unsupported; the tree has no tree of its own, so it never
     * nests.
     */
    public GroupGraph  groupTree;

    /**
     * Non-null only between beginOverlay2 and commitOverlay2 or rollbackOverlay2. Attribute reads
     * and writes pass it to Overlay, and setAttribute records no edit while it is set.
     */
    private Overlay  overlay;

    /**
     * Root vertex set by setRoot; in the group tree it is the node that top-level vertices hang
     * from.
     */
    public Vertex  root;

    private boolean  isLoggingEdits=false;

    private boolean  isLoggingOperations=false;

    private boolean  isLoggingAttributes=false;

    /**
     * Free label shown by toString; the group tree is tagged groupTree.
     */
    public String  tag;

    // -----------------------------------
    // construction
    // -----------------------------------

    public GroupGraph(boolean supportsGroups)
    {
        init(supportsGroups, new AttributeMap());
    }

    public GroupGraph()
    {
        this(true);
    }

    /**
     * Shared by both constructors; it restarts ids at 1 and creates storage before the group tree,
     * since initGroups builds a separate GroupGraph.
     */
    private void init(boolean supportsGroups, AttributeMap attributes)
    {
        idCounter=1;

        this.attributes=attributes;

        initStorage();

        if (supportsGroups) {
            initGroups();
        }
    }

    private void initStorage()
    {
        vertices=new EdgeList2();
        edges=new EdgeList2();
    }

    /**
     * Builds the group tree and gives it a root node with no mate; createGroupNode attaches each
     * later vertex's node under that root.
     */
    private void initGroups()
    {
        groups=new EdgeList2();

        // Passing false keeps the tree from building a tree of its own, which would otherwise
        // recurse without end.
        groupTree=new GroupGraph(false);

        // Both calls pass a null edit, so creating the tree root is never undoable.
        groupTree.setRoot(groupTree.addVertex(null), null);     // local root

        groupTree.tag="groupTree";
    }

    /**
     * Hands out increasing ids from idCounter by post-increment, so a fresh graph issues 1, 2, 3
     * across vertices and edges alike; the loading constructor moves the counter past the highest
     * id it read.
     */
    private EntityId nextId()
    {
        return new EntityId(idCounter++);
    }

    /**
     * Checked only in assert statements, so it costs nothing unless assertions are enabled. It
     * fails when an element whose owner is another graph, such as a group-tree node, is passed in.
     */
    private boolean ownsElement(GraphElement ev)
    {
        assert ev!=null;

        if (this==ev.owner) {
            return true;
        }

        return false;
    }

    @Override
    public String toString()
    {
        return super.toString()+" tag:"+tag;
    }

    /**
     * Returns, for each tree node that GraphUtils2.collectVertices finds in the group tree other
     * than its root, that node's mated main-graph vertex; the list is empty when groups are
     * unsupported.
     */
    public final LinkedList getTopLevelVertices()
    {
        LinkedList tlv=new LinkedList();

        if (groupTree!=null) {

            Iterator itr=GraphUtils2.collectVertices(groupTree).iterator();
            while(itr.hasNext()) {

                Vertex vertex=(Vertex) itr.next();
                if (vertex!=groupTree.root) {
                    // The tree, not this graph, must resolve the mate, because the node is owned
                    // by the tree and ownsElement here would fail.
                    tlv.add(groupTree.getGroupNode(vertex));
                }
            }
        }

        return tlv;
    }

    // -----------------------------------
    // Graph
    // -----------------------------------

    // overlay

    public final void beginOverlay2()
        throws ValidationException
    {
        // Overlays do not nest: a second begin without a commit or rollback is rejected.
        if (overlay!=null) {
            throw new ValidationException("beginOverlay() called with overlay already in effect.");
        }

        overlay=new Overlay();
    }

    public final void rollbackOverlay2()
        throws ValidationException
    {
        if (overlay==null) {
            throw new ValidationException("rollbackOverlay() called with no overlay in effect.");
        }

        // Discards the overlay; attribute writes made through it were never recorded as edits,
        // since setAttribute skips edit creation while an overlay is active.
        overlay=null;
    }

    public final void commitOverlay2(UndoableEdit parentEdit)
        throws ValidationException
    {
        if (overlay==null) {
            throw new ValidationException("commitOverlay() called with no overlay in effect.");
        }

        // The overlay is turned into one edit, attached to parentEdit when one is given and
        // otherwise dropped; the overlay is cleared either way.
        UndoableEdit overlayEdit=overlay.toEdit();

        if (parentEdit!=null) {
            addChildEdit(parentEdit, overlayEdit);
        }

        overlay=null;
    }

    /**
     * Guard for callers whose work must happen inside an overlay.
     */
    public final void requireOverlay()
        throws ValidationException
    {
        if (overlay==null) {
            throw new ValidationException("Overlay must be in effect.");
        }
    }

    // logging

    private static void printWillUndo(UndoableEdit edit)
    {
        System.err.println("$$$$ willUndo:"+edit);
    }

    private static void printDidUndo(UndoableEdit edit)
    {
        System.err.println("$$$$ didUndo:"+edit);
    }

    private static void printWillRedo(UndoableEdit edit)
    {
        System.err.println("$$$$ willRedo:"+edit);
    }

    private static void printDidRedo(UndoableEdit edit)
    {
        System.err.println("$$$$ didRedo:"+edit);
    }

    /**
     * Every child edit passes through here, so edit logging covers each recorded change. The
     * parent must still accept edits, as a CompoundEdit does only until end() is called.
     */
    private void addChildEdit(UndoableEdit parentEdit, UndoableEdit childEdit)
    {
        if (isLoggingEdits) {
            System.err.println("$$$$ addEdit parentEdit:"+parentEdit+" childEdit:"+childEdit);
        }

        parentEdit.addEdit(childEdit);
    }

    // attributes

    public final Map getAttributes(GraphElement ev)
    {
        assert ownsElement(ev);

        // Reads pass the current overlay, which is null when none is open, to Overlay along with
        // the element's own map.
        return Overlay.attributesOf(overlay, ev.attributes);
    }

    public final Object getAttribute(GraphElement ev, String key)
    {
        assert ownsElement(ev);

        return Overlay.attributeOf(overlay, ev.attributes, key);
    }

    public final void setAttribute(GraphElement ev, String key, Object value, UndoableEdit edit)
    {
        if (isLoggingAttributes) {
            System.err.println("$$$$ "+this+" setAttribute element:"+ev+" key:"+key+" value:"+value);
        }

        assert ownsElement(ev);

        AttributeMap attrs=ev.attributes;

        // Captured before the write so that the edit can restore it on undo.
        Object oldValue=Overlay.attributeOf(overlay, attrs, key);

        boolean changed=Overlay.putAttribute(overlay, attrs, key, value);

        // An edit is recorded only when putAttribute reports a change, no overlay is open and a
        // parent edit was given, so writing an unchanged value adds nothing to the undo history.
        if (changed && overlay==null && edit!=null) {
            addChildEdit(edit, new SetElementAttributeEdit(this, ev, key, value, oldValue));
        }
    }

    public final void setAttributes(GraphElement ev, AttributeMap map, UndoableEdit edit)
    {
        assert ownsElement(ev);

        // A null map is a no-op; otherwise each entry goes through setAttribute, so every changed
        // key becomes its own child edit of the same parent.
        if (map!=null) {

            Set keySet;
            for (Iterator itr=(keySet=map.attributes.keySet()).iterator(); itr.hasNext();) {

                String key=(String) itr.next();
                Object value=map.attributes.get(key);

                setAttribute(ev, key, value, edit);
            }
        }
    }

    /**
     * Removes every vertex, and with each its edges and group-tree node, as one undoable Clear
     * step. When edit is null nothing is recorded, because removeVertex then receives a null edit
     * too.
     */
    public final void clear(UndoableEdit edit)
    {
        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" clear");
        }

        CompoundEdit compoundEdit=null;

        if (edit!=null) {
            compoundEdit=new NamedCompoundEdit("Clear");
        }

        // Vertices are copied first because removeVertex removes from the store being walked.
        // Example: with vertices 1, 2 and 3, the copy keeps all three while the store shrinks
        // under the loop.
        ArrayList collection=new ArrayList(vertices.size());

        Iterator itr=vertices.iterator();
        while (itr.hasNext()) {
            collection.add(itr.next());
        }

        itr=collection.iterator();
        while(itr.hasNext()) {
            Vertex vertex=(Vertex) itr.next();
            // With false, removing a group promotes its children instead of removing them; the
            // loop reaches those children later on its own.
            removeVertex(vertex, false, compoundEdit);
        }

        // The compound must be ended before it is added to the parent.
        if (edit!=null) {
            compoundEdit.end();
            addChildEdit(edit, compoundEdit);
        }
    }

    // root

    public final Vertex getRoot()
    {
        return root;
    }

    public final void setRoot(Vertex newRoot, UndoableEdit edit)
    {
        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" setRoot newRoot:"+newRoot);
        }

        assert ownsElement(newRoot);

        // The edit captures the old root before the field changes.
        if (edit!=null) {
            addChildEdit(edit, new SetRootEdit(this, this.root, newRoot));
        }

        this.root=newRoot;
    }

    // vertices

    public final Vertex addVertex(UndoableEdit edit)
    {
        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" addVertex");
        }

        Vertex vertex=new Vertex(this, nextId());

        vertices.add(vertex);

        createGroupNode(vertex, edit);

        // Added after the group-node edits, so a compound parent undoes this one first and then
        // the tree edge and node, in reverse order of creation.
        if (edit!=null) {
            addChildEdit(edit, new AddVertexEdit(this, vertex));
        }

        return vertex;
    }

    /**
     * Gives a new vertex a node in the group tree under the tree root, which makes it top level,
     * and links the two through mate in both directions; does nothing when groups are unsupported.
     * The tree records its own add-vertex and add-edge edits into the same parent edit.
     */
    private void createGroupNode(Vertex vertex, UndoableEdit edit)
    {
        if (groupTree!=null) {
            Vertex groupNode=groupTree.addVertex(edit);

            groupTree.addEdge(groupTree.root, groupNode, edit);

            // Mate links are not recorded in any edit; they stay set through undo and redo.
            groupNode.mate=vertex;
            vertex.mate=groupNode;
        }
    }

    /**
     * Removes every edge touching vertex, out edges first and then in edges, grouped into one
     * Clear Vertex compound; a vertex of degree zero adds nothing to edit.
     */
    public final void clearVertex(Vertex vertex, UndoableEdit edit)
    {
        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" clearVertex vertex:"+vertex);
        }

        assert ownsElement(vertex);

        if (getDegree(vertex)>0) {

            CompoundEdit compoundEdit=null;

            if (edit!=null) {
                compoundEdit=new NamedCompoundEdit("Clear Vertex");
            }

            if (getOutDegree(vertex)>0) {

                // Edges are copied into a list because removeEdge changes this vertex's edge lists
                // during the loop.
                List collection=CollectionUtil.toList(getOutEdges(vertex));

                Iterator itr=collection.iterator();
                while(itr.hasNext()) {
                    GraphEdge edge=(GraphEdge) itr.next();
                    removeEdge(edge, compoundEdit);
                }
            }

            // A self-loop is taken out of both lists by the out-edge pass, so this pass does not
            // see it again.
            if (getInDegree(vertex)>0) {

                List collection=CollectionUtil.toList(getInEdges(vertex));

                Iterator itr=collection.iterator();
                while(itr.hasNext()) {
                    GraphEdge edge=(GraphEdge) itr.next();
                    removeEdge(edge, compoundEdit);
                }
            }

            if (edit!=null) {
                compoundEdit.end();
                addChildEdit(edit, compoundEdit);
            }
        }
    }

    /**
     * Calls setParent and prints, rather than throws, a CycleException or EditException, for
     * callers that go on with the rest of their work.
     */
    private void setParentQuietly(Vertex vertex, Vertex newParent, UndoableEdit edit)
    {
        try {
            setParent(vertex, newParent, edit);
        } catch(CycleException e) {
            e.printStackTrace();
        } catch (EditException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removal order matters. Edges are cleared, a group's children are removed or promoted, the
     * vertex is detached from its parent, its tree node is removed, and only then does the vertex
     * leave the store. All of these record into one RemoveVertexEdit so undo restores the whole
     * state; when edit is null every nested call gets null and nothing is recorded.
     */
    public final void removeVertex(Vertex vertex, boolean withDescendants, UndoableEdit edit)
    {
        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" removeVertex vertex:"+vertex+" recurse:"+withDescendants);
        }

        assert ownsElement(vertex);

        // A vertex already removed, for instance as a descendant earlier in the same recursive
        // call, returns here without recording anything.
        if (!vertices.contains(vertex)) {
            return;         // method allows harmless calls
        }

        RemoveVertexEdit removeVertexEdit=null;

        if (edit!=null) {
            removeVertexEdit=new RemoveVertexEdit(this, vertex);
        }

        // Edge removals go into the vertex's own compound rather than the caller's edit, so they
        // undo together with it.
        clearVertex(vertex, removeVertexEdit);

        if (groupTree!=null) {

            if (isGroup(vertex)) {

                try {
                    if (withDescendants) {      // only applies to groups

                        // Children are copied before the loop because each removal rewires the
                        // tree edges being iterated.
                        List children=CollectionUtil.toList(getChildren(vertex));

                        Iterator itr=children.iterator();
                        while(itr.hasNext()) {
                            Vertex child=(Vertex) itr.next();
                            removeVertex(child, withDescendants, removeVertexEdit);
                        }
                    }

                    // Any children left, which is every child when withDescendants is false, are
                    // promoted to this group's parent before the group flag is cleared.
                    unmakeGroup(vertex, removeVertexEdit);

                } catch(EditException e) {
                    e.printStackTrace();
                }
            }

            // Moves the tree node under the tree root before it is removed; a top-level vertex
            // already has that parent and nothing happens.
            setParentQuietly(vertex, null, removeVertexEdit);
            // Removing the tree node with false clears its remaining tree edge; the tree has no
            // group tree of its own, so no group logic runs there.
            groupTree.removeVertex(vertex.mate, false, removeVertexEdit);
        }

        int index=vertices.remove(vertex);

        if (edit!=null) {
            // The store index is set before end() so that undo can reinsert the vertex at the same
            // position.
            RemoveVertexEdit.setIndex(removeVertexEdit, index);
            removeVertexEdit.end();
            addChildEdit(edit, removeVertexEdit);
        }
    }

    // edges

    public final GraphEdge addEdge(Vertex source, Vertex target, UndoableEdit edit)
    {
        // Creates the edge, links it into both endpoints' lists and the store, and records an
        // AddEdgeEdit; parallel edges and self-loops are accepted, each with its own id.
        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" addEdge source:"+source+" target:"+target);
        }

        assert ownsElement(source);
        assert ownsElement(target);

        GraphEdge edge=new GraphEdge(this, nextId());

        edge.source=source;
        edge.target=target;

        source.addOutEdge(edge);
        target.addInEdge(edge);

        edges.add(edge);

        if (edit!=null) {
            addChildEdit(edit, new AddEdgeEdit(this, edge));
        }

        return edge;
    }

    public final void removeEdge(GraphEdge edge, UndoableEdit edit)
    {
        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" removeEdge edge:"+edge);
        }

        assert ownsElement(edge);

        // An edge already removed returns without recording anything.
        if (!edges.contains(edge)) {
            return;
        }

        RemoveEdgeEdit removeEdgeEdit=null;

        if (edit!=null) {
            removeEdgeEdit=new RemoveEdgeEdit(this, edge);
        }

        // Each of the three lists reports the position the edge held, so undo can reinsert it at
        // the same place in the store, in the source's out list and in the target's in list.
        int index=edges.remove(edge);
        int outIndex=edge.source.removeOutEdge(edge);
        int inIndex=edge.target.removeInEdge(edge);

        if (edit!=null) {
            // Indices are known only after removal, so they are written into the edit just before
            // it is added.
            RemoveEdgeEdit.recordIndices(removeEdgeEdit, index, outIndex, inIndex);
            addChildEdit(edit, removeEdgeEdit);
        }
    }

    /**
     * Reattaches an existing edge object to new endpoints, keeping its id and attributes, and
     * changes only the endpoint that differs.
     */
    public final void moveEdge(GraphEdge edge, Vertex newSource, Vertex newTarget, UndoableEdit edit)
    {
        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" moveEdge edge:"+edge+" newSource:"+newSource+" newTarget:"+newTarget);
        }

        assert ownsElement(edge);
        assert ownsElement(newSource);
        assert ownsElement(newTarget);

        Vertex oldSource=edge.source;
        Vertex oldTarget=edge.target;

        if (oldSource==newSource && oldTarget==newTarget) {
            return;         // harmless no-op
        }

        MoveEdgeEdit moveEdgeEdit=null;

        if (edit!=null) {
            moveEdgeEdit=new MoveEdgeEdit(this, edge, oldSource, oldTarget, newSource, newTarget);
        }

        // -1 marks an endpoint left unchanged. Example: moving from (a,b) to (c,b) records a's
        // out-list position and leaves the target index at -1; MoveEdgeEdit makes the same
        // endpoint comparison, so it never reads a -1.
        int oldSourceIndex=-1;
        int oldTargetIndex=-1;

        if (oldSource!=newSource) {
            oldSourceIndex=oldSource.removeOutEdge(edge);
            newSource.addOutEdge(edge);

            edge.source=newSource;
        }

        if (oldTarget!=newTarget) {
            oldTargetIndex=oldTarget.removeInEdge(edge);
            newTarget.addInEdge(edge);

            edge.target=newTarget;
        }

        if (edit!=null) {
            MoveEdgeEdit.recordIndices(moveEdgeEdit, oldSourceIndex, oldTargetIndex);
            addChildEdit(edit, moveEdgeEdit);
        }
    }

    // groups

    public final boolean supportsGroups()
    {
        if (groupTree!=null) {
            return true;
        }

        return false;
    }

    public final boolean isGroup(Vertex vertex)
    {
        // requires supportsGroups()->true

        assert ownsElement(vertex);
        assert supportsGroups();

        // The group flag is kept in vertex.isGroup.
        return vertex.isGroup;
    }

    public final Vertex getGroupNode(Vertex groupVertex)
    {
        // returns Vertex from groupTree

        assert ownsElement(groupVertex);

        // Returns the mated node in the group tree; mate is set only by createGroupNode.
        return groupVertex.mate;
    }

    public final void makeGroup(Vertex vertex, UndoableEdit edit)
        throws FormatException
    {
        // requires: supportsGroups()->true
        // requires: isGroup(vertex)->false

        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" makeGroup vertex:"+vertex);
        }

        assert ownsElement(vertex);

        // Rejects a vertex that is already a group, and also a null vertex, with a
        // FormatException.
        checkNonGroup(vertex);

        vertex.isGroup=true;

        // Appended to the groups store; MakeGroupEdit undo removes it by value, so no index is
        // kept.
        groups.add(vertex);

        if (edit!=null) {
            addChildEdit(edit, new MakeGroupEdit(this, vertex));
        }
    }

    public final void unmakeGroup(Vertex group, UndoableEdit edit)
        throws EditException
    {
        // requires: supportsGroups()->true
        // requires: isGroup(group)->true

        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" unmakeGroup group:"+group);
        }

        assert ownsElement(group);

        checkGroup(group);

        UnmakeGroupEdit unmakeGroupEdit=null;

        if (edit!=null) {
            unmakeGroupEdit=new UnmakeGroupEdit(this, group);
        }

        // Children move up to this group's parent before the flag is cleared. Those moves are
        // recorded inside the UnmakeGroupEdit, so undoing it puts the children back under this
        // group.
        promoteChildren(group, unmakeGroupEdit);

        // The removal index is kept so that undo can reinsert the group at its old position in the
        // groups store.
        int index=groups.remove(group);

        group.isGroup=false;

        if (edit!=null) {
            UnmakeGroupEdit.setIndex(unmakeGroupEdit, index);
            unmakeGroupEdit.end();
            addChildEdit(edit, unmakeGroupEdit);
        }
    }

    /**
     * Reads the single in edge of the child's tree node. Its source is the parent group's node, or
     * the tree root, in which case the vertex is top level and null is returned.
     */
    public final Vertex getParent(Vertex child)
    {
        assert ownsElement(child);
        assert supportsGroups();

        GraphEdge inEdge=groupTree.getFirstInEdge(child.mate);

        Vertex mate=groupTree.getSource(inEdge);

        return (mate==groupTree.root) ? null : mate.mate;
    }

    /**
     * Walks parents up from vertex until a top-level vertex is reached and reports whether
     * checkParent is among them; vertex itself is not counted. Example: with c in b in a, (c,a)
     * gives true, while (a,b) gives false since a has no parent. checkParent must be a group or
     * null.
     */
    public final boolean hasAncestor(Vertex vertex, Vertex checkParent) throws EditException
    {
        checkGroup(checkParent);

        boolean result=false;

        Vertex test=vertex, result2=null;
        for (GroupGraph g=this; (result2=g.getParent(test))!=null; test=result2) {

            if (result2==checkParent) {
                result=true;
                break;
            }
        }

        return result;
    }

    public final boolean canSetParent(Vertex vertex, Vertex parent)
    {
        // requires: supportsGroups()->true

        assert ownsElement(vertex);
        assert supportsGroups();

        if (parent==null) {
            return true;        // dangling; naturally, always allowed
        }

        // Only groups can hold children.
        if (!isGroup(parent)) {
            return false;
        }

        return isValidParent(vertex, parent);
    }

    /**
     * Reparents by moving the existing in edge of the vertex's tree node to the new parent's node,
     * or to the tree root for null. The edge is kept, so only its source changes and one
     * MoveEdgeEdit is recorded in the tree.
     */
    public final void setParent(Vertex vertex, Vertex newParentGroup, UndoableEdit edit)
        throws CycleException, EditException
    {
        // requires: supportsGroups()->true
        // requires: newParentGroup==null or isGroup(newParentGroup)->true

        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" setParent vertex:"+vertex+" newParentGroup:"+newParentGroup);
        }

        assert ownsElement(vertex);

        Vertex oldParentGroup=getParent(vertex);

        // Both null means the vertex is already top level, which also returns here.
        if (oldParentGroup==newParentGroup) {
            return;         // safe for callers to never need to check
        }

        // Validation comes before any change, so a rejected call leaves the tree untouched.
        checkGroup(newParentGroup);

        checkNoCycle(vertex, newParentGroup);

        // make changes

        if (groupTree!=null) {

            Vertex parentNode;
            if (newParentGroup==null) {
                parentNode=groupTree.root;
            }
            else {
                assert ownsElement(newParentGroup);
                parentNode=newParentGroup.mate;
            }

            Vertex childNode=vertex.mate;

            // Each tree node other than the root has this one in edge, set up by createGroupNode.
            GraphEdge edge=groupTree.getFirstInEdge(childNode);

            // move edge

            groupTree.moveEdge(edge, parentNode, childNode, edit);
        }
    }

    /**
     * Moves every child of the group to the group's own parent, or to top level when it has none;
     * a child that cannot be moved is reported and skipped.
     */
    public final void promoteChildren(Vertex group, UndoableEdit edit)
        throws EditException
    {
        // requires: isGroup(group)->true

        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" promoteChildren group:"+group);
        }

        assert ownsElement(group);

        Vertex parent=getParent(group);

        // Copied first since each move takes an out edge off the group's tree node while it is
        // being iterated.
        List children=CollectionUtil.toList(getChildren(group));
        Iterator itr=children.iterator();
        while(itr.hasNext()) {
            Vertex child=(Vertex) itr.next();
            setParentQuietly(child, parent, edit);
        }
    }

    public final int getGroupIndex(Vertex vertex)
        throws EditException
    {
        // requires: supportsGroups()->true
        // requires: isGroup(vertex)->true

        checkGroup(vertex);

        // Equals the group's number of children, read as the out degree of its tree node.
        return groupTree.getOutDegree(vertex.mate);
    }

    /**
     * Maps each vertex to its tree node and lets GraphUtils2.findCommonVertex search from the tree
     * root. A result at the root means no common group and gives null; otherwise the found tree
     * node's mate is returned.
     */
    public final Vertex getCommonParent(Set vertices)
    {
        // requires: supportsGroups()->true

        assert supportsGroups();

        Vertex commonParent=null;

        Set groupNodes=new HashSet();

        Iterator itr=vertices.iterator();
        while(itr.hasNext()) {
            Vertex vertex=(Vertex) itr.next();
            groupNodes.add(getGroupNode(vertex));
        }

        GroupGraph tree=groupTree;

        Vertex start=tree.root;

        Vertex parent=GraphUtils2.findCommonVertex(tree, start, groupNodes);

        if (parent!=start) {
            commonParent=tree.getGroupNode(parent);
        }

        return commonParent;
    }

    // status

    private void checkGroup(Vertex vertex)
        throws EditException
    {
        // throws: if vertex!=null && isGroup(vertex)->false

        assert supportsGroups();

        // Null passes, so callers may pass null to mean top level.
        if (vertex!=null && !isGroup(vertex)) {
            throw new EditException("Attempt to perform a group operation on a non-group vertex:"+vertex);
        }
    }

    private void checkNonGroup(Vertex vertex)
        throws FormatException
    {
        // throws: if vertex==null or isGroup(vertex)->true

        assert supportsGroups();

        // Unlike checkGroup, null fails here: only a non-null vertex that is not a group returns
        // normally.
        if (vertex!=null && !isGroup(vertex)) {
            return;
        }

        throw new FormatException("Attempt to perform a non-group operation on a group vertex:"+vertex);
    }

    /**
     * Walks upward from the proposed parent; meeting the child on the way means the move would put
     * the child inside itself. Example: with b inside a, making a a child of b walks b, then a,
     * finds a and is invalid. A vertex given as its own parent fails at the first step.
     */
    private boolean isValidParent(Vertex child, Vertex parent)
    {
        // requires: supportsGroups()->true

        assert supportsGroups();

        boolean valid=true;

        // don't allow cycle

        if (parent!=null) {

            Vertex test=parent;
            while(test!=null) {
                if (test==child) {
                    valid=false;
                    break;
                }
                test=getParent(test);
            }
        }

        return valid;
    }

    private void checkNoCycle(Vertex vertex, Vertex newParentGroup)
        throws CycleException
    {
        if (!isValidParent(vertex, newParentGroup)) {
            throw new CycleException("Attempt to make a group vertex a child of itself:"+vertex);
        }
    }

    // group collapse

    public final boolean isCollapsed(Vertex groupVertex)
        throws EditException
    {
        // requires: supportsGroups()->true
        // requires: isGroup(groupVertex)->true

        checkGroup(groupVertex);

        // The collapsed state is kept in vertex.collapsed.
        return groupVertex.collapsed;
    }

    /**
     * Sets the collapsed flag and, with withDescendants, the same value on every nested group
     * below; edits are recorded only for groups whose flag changes. Example: collapsing a, which
     * holds the already collapsed group b, records one edit, for a.
     */
    public final void setGroupCollapsed(Vertex groupVertex, boolean newCollapsed, boolean withDescendants, UndoableEdit edit)
        throws EditException
    {
        // requires: supportsGroups()->true
        // requires: isGroup(groupVertex)->true

        if (isLoggingOperations) {
            System.err.println("$$$$ "+this+" setGroupCollapsed group:"+groupVertex+" newCollapsed:"+newCollapsed+" recurse:"+withDescendants);
        }

        checkGroup(groupVertex);

        boolean oldCollapsed=groupVertex.collapsed;

        if (oldCollapsed!=newCollapsed) {

            if (edit!=null) {
                addChildEdit(edit, new SetGroupStateEdit(this, groupVertex, oldCollapsed, newCollapsed));
            }

            groupVertex.collapsed=newCollapsed;
        }

        // Recursion runs even when this group's flag was unchanged, so descendants are still
        // brought to the new value.
        if (withDescendants) {

            Iterator itr=getChildren(groupVertex).iterator();
            while( itr.hasNext() ) {

                Vertex child=(Vertex) itr.next();

                // Only child groups are visited; plain children have no flag.
                if (isGroup(child)) {
                    setGroupCollapsed(child, newCollapsed, withDescendants, edit);
                }
            }
        }
    }

    public final Vertex getTopmostGroup(Vertex vertex)
    {
        // returns topmost collapsed group ancestor of vertex, or null
        // topmost implies last collapsed when traversing from leaf to root

        assert ownsElement(vertex);

        Vertex topmost=null;

        // An EditException from isCollapsed ends the walk; it is printed and the group found so
        // far is returned.
        try {

            Vertex test=vertex, result2=null;
            // The loop runs up to a top-level vertex and overwrites topmost at each collapsed
            // ancestor, so the one nearest the root wins. Example: c in collapsed b in collapsed a
            // gives a; with only b collapsed it gives b.
            for (GroupGraph g=this; (result2=g.getParent(test))!=null; test=result2) {

                if (isCollapsed(result2)) {
                    topmost=result2;
                }
            }

        } catch (EditException e) {
            e.printStackTrace();
        }

        return topmost;
    }

    /**
     * The vertex shown in place of this one: its outermost collapsed ancestor, or itself.
     */
    public final Vertex getVisibleVertex(Vertex vertex)
    {
        Vertex result=getTopmostGroup(vertex);

        return (result!=null) ? result : vertex;
    }

    public final boolean isInCollapsedGroup(Vertex vertex)
    {
        boolean yes=false;

        if (getTopmostGroup(vertex)!=null) {
            yes=true;
        }

        return yes;
    }

    public final boolean isCollapsedEdge(GraphEdge edge)
    {
        boolean yes=false;

        // True when both ends resolve to the same visible vertex, such as an edge between two
        // members of one collapsed group; a self-loop on any vertex also counts.
        if (getVisibleVertex(getSource(edge))==getVisibleVertex(getTarget(edge))) {
            yes=true;
        }

        return yes;
    }

    // access

    public final Vertex getVertex(EntityId id)
    {
        return (Vertex) vertices.get(id);
    }

    public final GraphEdge getEdge(EntityId id)
    {
        return (GraphEdge) edges.get(id);
    }

    public final Vertex getGroup(EntityId id)
    {
        return (Vertex) groups.get(id);
    }

    /**
     * Looks in vertices, then edges, then groups, and returns null when the id is in none of them.
     */
    public final GraphElement getElement(EntityId id)
    {
        GraphElement ev=getVertex(id);

        if (ev==null) {
            ev=getEdge(id);
        }

        if (ev==null) {
            ev=getGroup(id);
        }

        return ev;
    }

    // traversal

    public final GraphEdge getFirstInEdge(Vertex vertex)
    {
        // Null when the vertex has no in edges; in the group tree this edge is the parent link.
        GraphEdge result=null;

        if (getInDegree(vertex)>0) {
            result=(GraphEdge) getInEdges(vertex).iterator().next();
        }

        return result;
    }

    public final GraphEdge getFirstOutEdge(Vertex vertex)
    {
        GraphEdge result=null;

        if (getOutDegree(vertex)>0) {
            result=(GraphEdge) getOutEdges(vertex).iterator().next();
        }

        return result;
    }

    /**
     * Source of the first in edge, or null for a vertex with none.
     */
    public final Vertex getPredecessor(Vertex vertex)
    {
        Vertex result=null;

        GraphEdge edge=getFirstInEdge(vertex);
        if (edge!=null) {
            result=getSource(edge);
        }

        return result;
    }

    public final Vertex getSource(GraphEdge edge)
    {
        return edge.source;
    }

    public final Vertex getTarget(GraphEdge edge)
    {
        return edge.target;
    }

    public final int getInDegree(Vertex vertex)
    {
        assert ownsElement(vertex);

        return vertex.inEdgeCount();
    }

    public final int getOutDegree(Vertex vertex)
    {
        assert ownsElement(vertex);

        return vertex.outEdgeCount();
    }

    /**
     * A self-loop counts twice, once in each list.
     */
    public final int getDegree(Vertex vertex)
    {
        return getInDegree(vertex)+getOutDegree(vertex);
    }

    public final Iterable getVertices()
    {
        return vertices;
    }

    /**
     * Vertices followed by edges as one iterable; groups are reached only as vertices, and the
     * tree is not included.
     */
    public final Iterable getAllElements()
    {
        Collection collection=new ArrayList(2);

        collection.add(vertices);
        collection.add(edges);

        return new ChainedIterable(collection);
    }

    public final Iterable getOutEdges(Vertex vertex)
    {
        assert ownsElement(vertex);

        return vertex.getOutEdges();
    }

    public final Iterable getInEdges(Vertex vertex)
    {
        assert ownsElement(vertex);

        return vertex.getInEdges();
    }

    public final Iterable iterateSources(Vertex vertex)
    {
        return new IteratorAdapter(new WrappedIterator(getInEdges(vertex)));
    }

    public final Iterable getChildren(Vertex groupVertex)
        throws EditException
    {
        // requires: supportsGroups()->true
        // requires: isGroup(groupVertex)->true

        checkGroup(groupVertex);

        // Children are read from the out edges of the group's tree node and mapped back to
        // main-graph vertices by ChildIterator.
        return new IteratorAdapter(new ChildIterator(groupTree.getOutEdges(groupVertex.mate)));
    }

    // load-save

    public final Element createElement(Document doc, boolean asFragment)
    {
        // Writes version 1.0, the groups flag, graph attributes when any exist, then each vertex
        // and each edge. Group membership is stored on the group vertex as a grouped attribute of
        // child ids separated by spaces, for example 3 5 for a group holding vertices 3 and 5.
        Element graphElement=DomUtils.createEmptyElement(doc, "graph");

        DomUtils.setAttributeValue(graphElement, "majorVersion", Integer.valueOf(1));
        DomUtils.setAttributeValue(graphElement, "minorVersion", Integer.valueOf(0));

        DomUtils.setAttributeValue(graphElement, "supportsGroups", Boolean.valueOf(supportsGroups()));

        // attributes

        if (attributes.size()>0) {
            // Omitted when empty; the loader then starts with an empty map.
            Element e=attributes.createElement(doc, false);
            graphElement.appendChild(e);
        }

        // vertices

        Element verticesElement=DomUtils.createEmptyElement(doc, "vertices");

        Iterator itr=vertices.iterator();
        while(itr.hasNext()) {
            Vertex vertex=(Vertex) itr.next();

            Element vertexElement=vertex.createElement(doc, false);

            // groups

            if (vertex.isGroup) {

                // Each vertex flagged as a group gets the grouped attribute, and its presence is
                // what the loader uses to rebuild the group.
                try {

                    List list=new ArrayList();

                    Iterator itr2=getChildren(vertex).iterator();
                    while(itr2.hasNext()) {
                        Vertex child=(Vertex) itr2.next();
                        list.add(Integer.valueOf(child.objectId.value));
                    }
                    String grouped=CharIterables.join(" ", list);

                    DomUtils.setAttributeValue(vertexElement, "grouped", grouped);

                    // Collapsed is written only when true; the loader defaults it to false.
                    if (isCollapsed(vertex)) {
                        DomUtils.setAttributeValue(vertexElement, "collapsed", Boolean.valueOf(true));
                    }

                } catch (EditException e) {
                    e.printStackTrace();
                }
            }

            verticesElement.appendChild(vertexElement);
        }

        graphElement.appendChild(verticesElement);

        // edges

        Element edgesElement=DomUtils.createEmptyElement(doc, "edges");

        itr=edges.iterator();
        while(itr.hasNext()) {
            GraphEdge edge=(GraphEdge) itr.next();

            Element edgeElement=edge.createElement(doc, false);
            edgesElement.appendChild(edgeElement);
        }

        graphElement.appendChild(edgesElement);

        return graphElement;
    }

    /**
     * Rebuilds a graph from an element written by createElement. Vertices come first so that edge
     * endpoints resolve by id, then edges. A last pass over the vertex elements reads edge orders
     * and groups, since a group may list children that appear after it.
     */
    public GroupGraph(Element graphElement)
        throws Exception
    {
        // major version

        Integer majorV=(Integer) DomUtils.readAttribute(graphElement, "majorVersion", Integer.valueOf(Integer.MAX_VALUE));
        // A missing majorVersion defaults to the largest int and is rejected like a newer format.
        if (majorV.intValue()>1) {
            throw new FormatException2("The format of this file is too new. Upgrade the application.");
        }

        // init

        idCounter=0;

        // A missing supportsGroups is read as true.
        boolean supportsGroups=(Boolean) DomUtils.readAttribute(graphElement, "supportsGroups", Boolean.valueOf(true));

        Element attributesElement=DomUtils.findChild(graphElement, "attributes");
        AttributeMap attributes=(attributesElement!=null) ? new AttributeMap(attributesElement) : new AttributeMap();

        // init sets idCounter to 1; the passes below raise it to the highest id read.
        init(supportsGroups, attributes);

        Element verticesElement=DomUtils.findChild(graphElement, "vertices");
        assert verticesElement!=null;

        Element edgesElement=DomUtils.findChild(graphElement, "edges");
        assert edgesElement!=null;

        // vertices

        {
            Iterator itr=DomUtils.getChildElements(verticesElement).iterator();
            while(itr.hasNext()) {
                Element vertexElement=(Element) itr.next();

                Vertex vertex=new Vertex(this, vertexElement);

                vertices.add(vertex);
                // Loaded vertices get fresh group-tree nodes at top level; parents are set in the
                // last pass, and no edit is recorded while loading.
                createGroupNode(vertex, null);
                idCounter=Math.max(idCounter, vertex.objectId.value);
            }
        }

        // edges

        {
            Iterator itr=DomUtils.getChildElements(edgesElement).iterator();
            while(itr.hasNext()) {
                Element edgeElement=(Element) itr.next();

                GraphEdge edge=new GraphEdge(this, edgeElement);

                String sourceIdString=DomUtils.getAttributeValue(edgeElement, "source");
                EntityId sourceId=new EntityId(Integer.valueOf(sourceIdString).intValue());

                // Edges refer to vertices by id, which is why every vertex is loaded before any
                // edge.
                Vertex source=getVertex(sourceId);

                edge.source=source;

                source.addOutEdge(edge);

                String targetIdString=DomUtils.getAttributeValue(edgeElement, "target");
                EntityId targetId=new EntityId(Integer.valueOf(targetIdString).intValue());

                Vertex target=getVertex(targetId);

                edge.target=target;

                target.addInEdge(edge);

                edges.add(edge);
                idCounter=Math.max(idCounter, edge.objectId.value);
            }
        }

        // edge orders and groups

        Vertex srcgroup;
        {
            Iterator itr=DomUtils.getChildElements(verticesElement).iterator();
            while(itr.hasNext()) {
                Element vertexElement=(Element) itr.next();

                Vertex vertex=getVertex(GraphElement.readObjectId(vertexElement));

                // Runs only once every edge has been attached to its endpoints.
                vertex.readEdgeOrders(vertexElement);

                // Groups are rebuilt only when supported, because makeGroup and setParent work on
                // the group tree.
                if (supportsGroups && vertexElement.hasAttribute("grouped")) {

                    String grouped=DomUtils.getAttributeValue(vertexElement, "grouped");

                    srcgroup=vertex;

                    makeGroup(srcgroup, null);

                    // collapsed state

                    boolean collapsed=(Boolean) DomUtils.readAttribute(vertexElement, "collapsed", Boolean.valueOf(false));

                    // Set directly rather than through setGroupCollapsed, so there is no edit and
                    // no recursion.
                    if (collapsed) {
                        srcgroup.collapsed=true;
                    }

                    // children

                    EntityId[] ids=GraphElement.parseObjectIds(grouped);

                    for (int i=0, len=ids.length; i<len; ++i) {

                        Vertex dstchild=getVertex(ids[i]);
                        // Each listed child is moved under this group; the group and cycle checks
                        // still apply and can throw out of the constructor.
                        setParent(dstchild, srcgroup, null);        // requires: supportsGroups()->true
                    }
                }
            }
        }

        // Moves the counter one past the highest id seen, so a new element cannot reuse a loaded
        // id. Example: with ids up to 12 loaded, the next vertex or edge gets 13.
        idCounter++;
    }

    // -----------------------------------
    // globals
    // -----------------------------------

    public static boolean isLoggingEdits(GroupGraph graph)
    {
        return graph.isLoggingEdits;
    }

    /**
     * The graph argument is not used; each log method prints the edit to standard error.
     */
    public static void logWillUndo(GroupGraph graph, UndoableEdit edit)
    {
        printWillUndo(edit);
    }

    public static void logDidUndo(GroupGraph graph, UndoableEdit edit)
    {
        printDidUndo(edit);
    }

    public static void logWillRedo(GroupGraph graph, UndoableEdit edit)
    {
        printWillRedo(edit);
    }

    public static void logDidRedo(GroupGraph graph, UndoableEdit edit)
    {
        printDidRedo(edit);
    }

    /**
     * Writes the root field directly, with no logging and no edit, so SetRootEdit can undo and
     * redo without recording new edits.
     */
    public static Vertex assignRoot(GroupGraph graph, Vertex newRoot)
    {
        return graph.root=newRoot;
    }

    /**
     * These return the live store fields, so the edit classes change the graph itself.
     */
    public static EdgeList2 getVertexStore(GroupGraph graph)
    {
        return graph.vertices;
    }

    public static EdgeList2 getEdgeStore(GroupGraph graph)
    {
        return graph.edges;
    }

    public static EdgeList2 getGroupStore(GroupGraph graph)
    {
        return graph.groups;
    }
}
