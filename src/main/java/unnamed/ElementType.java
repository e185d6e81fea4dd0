package unnamed;

/**
 * The placement model of an edge label: where a label of the given size stands on a route.
 */
public interface ElementType {
	/** The upper left corner of the label for the route path between source and target. */
	DoublePoint placeAt(Extent size, PointList2 path, Bounds source, Bounds target, double offset);
}
