package unnamed;

/**
 * Keys of the data providers the layout stages read from the layout graph.
 */
public final class AttributeKeys {
	/** Node: true for a group node. */
	public static final Object GROUP_FLAGS = "AttributeKeys.ANCHOR_FLAGS";
	/** Node: the node's own id object. */
	public static final Object NODE_IDS = "AttributeKeys.PORT_FLAGS";
	/** Node: the group node a node belongs to. */
	public static final Object PARENT_GROUPS = "AttributeKeys.LAYER_FLAGS";
	/** Node: the size of a group node's bounds. */
	public static final Object NODE_SIZES = "AttributeKeys.NODE_SIZES";
	/** Node: isFixed for the nodes the AttributeStash keeps while the layout runs. */
	public static final Object PRIMARY = "AttributeKeys.PRIMARY";
	public static final Object SECONDARY = "AttributeKeys.SECONDARY";
	public static final Object TERTIARY = "AttributeKeys.TERTIARY";
	/** Node: java.awt.Insets of a group node. */
	public static final Object INSETS = "AttributeKeys.INSETS";
	/** Graph: present when labels must not overlap group nodes. */
	public static final Object OVERLAP_INDEX = "AttributeKeys.OVERLAP_INDEX";

	private AttributeKeys() {
	}
}
