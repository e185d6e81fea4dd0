package unnamed;

/**
 * One side of a subtree's outline: the interval min to max along the side, at coordinate coord
 * across it.
 */
public final class Range {
	public double min;
	public double max;
	public double coord;

	public Range(double min, double max, double coord) {
		this.min = min;
		this.max = max;
		this.coord = coord;
	}

	/**
	 * How far other lies beyond this side (other.coord - coord) where the two intervals overlap,
	 * else Double.MAX_VALUE.
	 */
	public final double gap(Range other) {
		if (other.max < min || max < other.min) {
			return Double.MAX_VALUE;
		}
		return other.coord - coord;
	}

	/** Takes in other: the union of the intervals, at the farther coordinate. */
	public final void extend(Range other) {
		min = Math.min(min, other.min);
		max = Math.max(max, other.max);
		coord = Math.max(coord, other.coord);
	}

	/** Extends the interval at its start over other. */
	public final void setStart(Range other) {
		min = Math.min(min, other.min);
	}

	/** Extends the interval at its end over other. */
	public final void setEnd(Range other) {
		max = Math.max(max, other.max);
	}

	public final void shift(double along, double across) {
		min += along;
		max += along;
		coord += across;
	}
}
