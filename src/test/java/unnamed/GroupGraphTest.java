package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorrerel.FuzzyBoolean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class GroupGraphTest {

    interface Step {
        void run(NamedCompoundEdit edit) throws Exception;
    }

    private static String snapshot(GroupGraph g) {
        TreeMap<Integer, String> parts = new TreeMap<>();
        for (Object o : g.getVertices()) {
            Vertex v = (Vertex) o;
            Vertex p = g.getParent(v);
            parts.put(v.objectId.value, (g.isGroup(v) ? "G" : "") + (v.collapsed ? "C" : "") + "^" + (p == null ? 0 : p.objectId.value)
                    + g.getAttributes(v) + g.getOutDegree(v) + "/" + g.getInDegree(v));
        }
        for (Object o : g.edges) {
            GraphEdge e = (GraphEdge) o;
            parts.put(e.objectId.value, e.source.objectId.value + ">" + e.target.objectId.value);
        }
        return parts + " root=" + (g.getRoot() == null ? 0 : g.getRoot().objectId.value);
    }

    @Test
    void everyEditUndoesAndRedoes() throws Exception {
        GroupGraph g = new GroupGraph();
        DocumentContext undo = new DocumentContext();
        Vertex[] v = new Vertex[4];
        GraphEdge[] e = new GraphEdge[2];
        Step[] steps = {
            ed -> { v[0] = g.addVertex(ed); v[1] = g.addVertex(ed); v[2] = g.addVertex(ed); },
            ed -> { e[0] = g.addEdge(v[0], v[1], ed); e[1] = g.addEdge(v[1], v[2], ed); },
            ed -> g.setAttribute(v[0], "confidence", FuzzyBoolean.TRUE, ed),
            ed -> g.moveEdge(e[1], v[0], v[2], ed),
            ed -> { v[3] = g.addVertex(ed); g.makeGroup(v[3], ed); g.setParent(v[0], v[3], ed); g.setParent(v[1], v[3], ed); },
            ed -> g.setGroupCollapsed(v[3], true, false, ed),
            ed -> g.setRoot(v[0], ed),
            ed -> g.removeEdge(e[0], ed),
            ed -> g.unmakeGroup(v[3], ed),
            ed -> g.removeVertex(v[2], false, ed),
        };
        List<String> states = new ArrayList<>();
        states.add(snapshot(g));
        for (Step step : steps) {
            NamedCompoundEdit edit = new NamedCompoundEdit("step");
            step.run(edit);
            edit.end();
            undo.addEdit(edit);
            states.add(snapshot(g));
        }
        for (int i = steps.length - 1; i >= 0; --i) {
            undo.undo();
            assertEquals(states.get(i), snapshot(g), "undo of step " + i);
        }
        for (int i = 1; i <= steps.length; ++i) {
            undo.redo();
            assertEquals(states.get(i), snapshot(g), "redo of step " + (i - 1));
        }
    }

    @Test
    void groupIntoItselfIsRefused() throws Exception {
        GroupGraph g = new GroupGraph();
        Vertex outer = g.addVertex(null);
        Vertex inner = g.addVertex(null);
        g.makeGroup(outer, null);
        g.makeGroup(inner, null);
        g.setParent(inner, outer, null);
        assertThrows(CycleException.class, () -> g.setParent(outer, inner, null));
        assertThrows(EditException.class, () -> g.setParent(outer, g.addVertex(null), null));
    }

    @Test
    void ungroupThenUndoRestoresTheGroup() throws Exception {
        GroupGraph g = new GroupGraph();
        Vertex a = g.addVertex(null);
        Vertex group = g.addVertex(null);
        g.makeGroup(group, null);
        g.setParent(a, group, null);
        NamedCompoundEdit edit = new NamedCompoundEdit("ungroup");
        g.unmakeGroup(group, edit);
        g.removeVertex(group, false, edit);
        edit.end();
        edit.undo();
        assertEquals(true, g.isGroup(group));
        assertEquals(group, g.getParent(a));
    }

    @Test
    void groupRemovedWithItsContentsComesBackAndGoesAgain() throws Exception {
        GroupGraph g = new GroupGraph();
        Vertex group = g.addVertex(null);
        Vertex a = g.addVertex(null);
        g.makeGroup(group, null);
        g.setParent(a, group, null);
        String before = snapshot(g);
        NamedCompoundEdit edit = new NamedCompoundEdit("remove");
        g.removeVertex(group, true, edit);
        edit.end();
        edit.undo();
        assertEquals(before, snapshot(g));
        edit.redo();
        assertEquals(false, g.getVertices().iterator().hasNext());
    }
}
