package unnamed;

/**
 * Maps an item to another, or to null to drop it.
 */
public interface ItemMapper {
    Object map(Object item);
}
