package unnamed;

/**
 * The key of a drawn element: an entity's id, or an EdgeKey for the parts drawn for an edge.
 * Drawables name their key as their owner.
 */
public interface Canvas {
}
