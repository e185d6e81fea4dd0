package unnamed;

/**
 * Marker joined with TreeNodeAccessor by Describable.
 */
public interface Presentable {
}
