package unnamed;

/**
 * An item of the sweep-line overlap tests (IntervalSweep): it reports its bounding box.
 */
public interface ExtentSource {
	Extent getExtent();
}
