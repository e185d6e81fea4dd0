package unnamed;

/**
 * Marker joined with TreeNodeAccessor by PropertyAccessor.
 */
public interface NodeAccessor {
}
