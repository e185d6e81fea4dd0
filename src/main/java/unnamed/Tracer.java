/*
 * Declares settings access, an intersection returning a Box2, and an apply step.
 */
package unnamed;

public interface Tracer {

	Settings getSettings();

    Box2 intersect(TreeNodeAccessor treeNodeAccessor, TreeNodeAccessor realizerTreeNodeAccessor, LayoutGraph layoutGraph, GraphNode vertex2, byte flags);

    void apply(GraphNode vertex2, Describable descriptable);
}
