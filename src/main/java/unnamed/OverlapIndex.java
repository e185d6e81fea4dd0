package unnamed;

/**
 * Which nodes of a layout graph are groups (AttributeKeys.GROUP_FLAGS) and which group each node
 * lies in (AttributeKeys.PARENT_GROUPS), for the label overlap tests.
 */
public final class OverlapIndex {
	private TreeNodeAccessor groups;
	private TreeNodeAccessor parents;

	public OverlapIndex(LayoutGraph graph) {
		groups = graph.getDataProvider(AttributeKeys.GROUP_FLAGS);
		parents = graph.getDataProvider(AttributeKeys.PARENT_GROUPS);
	}

	/** Whether the graph has groups, whose insets then turn with the graph. */
	public static boolean hasGroups(LayoutGraph graph) {
		return graph.getDataProvider(AttributeKeys.PARENT_GROUPS) != null;
	}

	/** Whether v is a group node. */
	public final boolean isGroup(GraphNode v) {
		return groups != null && groups.isFixed(v);
	}

	/** The group v lies in, or null. */
	public final GraphNode groupOf(GraphNode v) {
		return parents == null ? null : (GraphNode) parents.getNext(v);
	}

	public final void release() {
		groups = null;
		parents = null;
	}
}
