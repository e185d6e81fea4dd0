package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * HierarchicalLayout fed as GraphModelBuilder feeds it: a GroupGraph with keys and sizes, a group
 * with two members and a back edge marked "backEdge", laid out by flush().
 */
class HierarchicalLayoutTest {
    private Vertex a, b, c, d, group, e;
    private GraphEdge back, into;

    private HierarchicalLayout layOut(Direction direction, Bias bias) throws Exception {
        GroupGraph g = new GroupGraph();
        HierarchicalLayout editor = new HierarchicalLayout();
        editor.groupGraph = g;
        editor.direction = direction;
        editor.bias = bias;
        a = g.addVertex(null);
        b = g.addVertex(null);
        c = g.addVertex(null);
        d = g.addVertex(null);
        e = g.addVertex(null);
        group = g.addVertex(null);
        for (Vertex v : new Vertex[] { a, b, c, d, e, group }) {
            editor.setKey(v, v.objectId);
            editor.setSize(v, new Size(40, 20));
        }
        editor.setInsets(group, new DoubleInsets(new java.awt.Insets(30, 10, 10, 10)));
        g.makeGroup(group, null);
        g.setParent(c, group, null);
        g.setParent(d, group, null);
        g.addEdge(a, b, null);
        into = g.addEdge(b, c, null);
        g.addEdge(c, d, null);
        g.addEdge(a, e, null);
        back = g.addEdge(d, a, null);
        g.setAttribute(back, "backEdge", Boolean.TRUE, null);
        editor.flush();
        return editor;
    }

    private static boolean inside(Rect inner, Rect outer) {
        return inner.getX() >= outer.getX() && inner.getY() >= outer.getY()
                && inner.getMaxX() <= outer.getMaxX() && inner.getMaxY() <= outer.getMaxY();
    }

    private static boolean overlap(Rect r, Rect s) {
        return r.getX() < s.getMaxX() && s.getX() < r.getMaxX() && r.getY() < s.getMaxY() && s.getY() < r.getMaxY();
    }

    private static boolean near(Point2 p, Rect r) {
        return p.x >= r.getX() - 1 && p.x <= r.getMaxX() + 1 && p.y >= r.getY() - 1 && p.y <= r.getMaxY() + 1;
    }

    @Test
    void laysOutLayersAlongEachOrientationWithGroupAndBackEdge() throws Exception {
        for (Direction direction : Direction.values()) {
            HierarchicalLayout editor = layOut(direction, Bias.START);
            Rect ra = editor.getBounds(a), rb = editor.getBounds(b), rc = editor.getBounds(c),
                    rd = editor.getBounds(d), re = editor.getBounds(e), rg = editor.getBounds(group);
            double step;
            switch (direction) {
                case LEFT_TO_RIGHT: step = rb.getCenterX() - ra.getCenterX(); break;
                case RIGHT_TO_LEFT: step = ra.getCenterX() - rb.getCenterX(); break;
                case TOP_TO_BOTTOM: step = rb.getCenterY() - ra.getCenterY(); break;
                default: step = ra.getCenterY() - rb.getCenterY(); break;
            }
            assertTrue(step >= 40, direction + ": a before b, " + ra + " " + rb);
            assertTrue(inside(rc, rg) && inside(rd, rg), direction + ": group encloses its members");
            assertTrue(Math.min(rc.getY(), rd.getY()) - rg.getY() >= 29.9, direction + ": top inset kept " + rg + rc + rd);
            Rect[] free = { ra, rb, re, rg };
            for (int i = 0; i < free.length; i++) {
                for (int j = i + 1; j < free.length; j++) {
                    assertFalse(overlap(free[i], free[j]), direction + ": " + free[i] + " overlaps " + free[j]);
                }
            }
            assertFalse(overlap(rc, rd), direction + ": members overlap");
            PointList path = editor.getPoints(back);
            assertTrue(path.size() >= 2, direction + ": back edge routed");
            assertTrue(near(path.get(0), rd) && near(path.get(path.size() - 1), ra),
                    direction + ": back edge runs from d to a: " + path);
            Point2 end = editor.getPoints(into).get(editor.getPoints(into).size() - 1);
            assertTrue(near(end, rc) && !inside(new Rect(end.x - 1, end.y - 1, 2, 2), rc),
                    direction + ": the edge into a member ends at its border: " + end + rc);
        }
    }

    @Test
    void biasEndMovesSinksToTheLastLayer() throws Exception {
        HierarchicalLayout start = layOut(Direction.TOP_TO_BOTTOM, Bias.START);
        assertTrue(Math.abs(start.getBounds(e).getCenterY() - start.getBounds(b).getCenterY()) < 1, "START: e beside b");
        HierarchicalLayout end = layOut(Direction.TOP_TO_BOTTOM, Bias.END);
        assertTrue(end.getBounds(e).getY() > end.getBounds(b).getMaxY(), "END: e below b, with the group");
    }

    @Test
    void nodeWithManyEdgesAndCrossingsIsLaidOut() throws Exception {
        GroupGraph g = new GroupGraph();
        HierarchicalLayout editor = new HierarchicalLayout();
        editor.groupGraph = g;
        editor.direction = Direction.TOP_TO_BOTTOM;
        editor.bias = Bias.START;
        Vertex hub = g.addVertex(null);
        Vertex[] kids = new Vertex[80], low = new Vertex[80];
        for (int i = 0; i < kids.length; i++) {
            kids[i] = g.addVertex(null);
            low[i] = g.addVertex(null);
        }
        Vertex sink = g.addVertex(null);
        for (Vertex v : (Iterable<Vertex>) g.vertices) {
            editor.setKey(v, v.objectId);
            editor.setSize(v, new Size(40, 20));
        }
        java.util.Random random = new java.util.Random(4);
        for (int i = 0; i < kids.length; i++) {
            g.addEdge(hub, kids[i], null);
        }
        for (int i = 0; i < kids.length; i++) {
            g.addEdge(kids[i], low[random.nextInt(low.length)], null);
            g.addEdge(kids[i], low[random.nextInt(low.length)], null);
            g.addEdge(low[i], sink, null);
        }
        editor.flush();
        assertTrue(editor.getBounds(sink).getY() > editor.getBounds(hub).getMaxY(), "sink below hub");
    }
}
