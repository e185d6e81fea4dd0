package unnamed;

/**
 * Adds no members beyond those of Task3.
 */
public interface ShapeSource extends Task3 {
}
