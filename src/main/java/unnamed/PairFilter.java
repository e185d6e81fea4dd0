package unnamed;

/**
 * Told of each pair of items whose boxes overlap (by IntervalSweep).
 */
public interface PairFilter {
	void accept(Object first, Object second);
}
