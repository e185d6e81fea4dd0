package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Helpers on a group tree, where each node's single in-edge comes from its parent node.
 */
public final class GraphUtils2 {

    private GraphUtils2() {
    }

    /** All vertices of the graph, in store order. */
    public static Collection collectVertices(GroupGraph graph) {
        return CollectionUtil.toList(graph.getVertices());
    }

    /**
     * The deepest node below or at start that is a strict ancestor of every node in nodes; start
     * when there is none deeper (or nodes is empty).
     */
    public static Vertex findCommonVertex(GroupGraph tree, Vertex start, Set nodes) {
        List common = null;
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            List path = pathFrom(tree, start, (Vertex) it.next());
            if (common == null) {
                common = path;
            } else {
                int n = 0;
                while (n < common.size() && n < path.size() && common.get(n) == path.get(n)) {
                    ++n;
                }
                common = common.subList(0, n);
            }
        }
        return (common == null || common.isEmpty()) ? start : (Vertex) common.get(common.size() - 1);
    }

    /** The strict ancestors of node, from start down to node's parent. */
    private static List pathFrom(GroupGraph tree, Vertex start, Vertex node) {
        List path = new ArrayList();
        Vertex v = node;
        while (v != start) {
            GraphEdge in = tree.getFirstInEdge(v);
            if (in == null) {
                break;
            }
            v = tree.getSource(in);
            path.add(0, v);
        }
        return path;
    }
}
