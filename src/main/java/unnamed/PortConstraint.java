package unnamed;

/**
 * The side of its node at which an edge end must attach: mask 0 any side, 1 north (top),
 * 2 south (bottom), 4 east (right), 8 west (left). A strong constraint also fixes the end point
 * at its current location. Edges carry them in the data providers under PortConstraintKeys.SPC_KEY
 * (source end) and TPC_KEY (target end).
 */
public final class PortConstraint {
	private static final PortConstraint[] WEAK = new PortConstraint[16];
	private static final PortConstraint[] STRONG = new PortConstraint[16];

	static {
		for (int i = 0; i < 16; i++) {
			WEAK[i] = new PortConstraint((byte) i, false);
			STRONG[i] = new PortConstraint((byte) i, true);
		}
	}

	public final byte code;
	public final int mask;
	public final boolean strong;
	public final boolean reversed;
	public final boolean fixed;
	public final boolean usesLocation;

	private PortConstraint(byte code, boolean strong) {
		this.code = code;
		this.mask = code;
		this.strong = strong;
		this.reversed = strong;
		this.fixed = strong;
		this.usesLocation = strong;
	}

	public static PortConstraint of(byte code, boolean strong) {
		return (strong ? STRONG : WEAK)[code & 15];
	}

	public static PortConstraint of(byte code) {
		return of(code, false);
	}

	public static PortConstraint fromCode(byte code) {
		return of(code, false);
	}

	/** The constraint of e's source end in g, or null. */
	public static PortConstraint atSource(LayoutGraph g, Segment e) {
		TreeNodeAccessor dp = g.getDataProvider(PortConstraintKeys.SPC_KEY);
		return dp == null ? null : (PortConstraint) dp.getNext(e);
	}

	/** The constraint of e's target end in g, or null. */
	public static PortConstraint atTarget(LayoutGraph g, Segment e) {
		TreeNodeAccessor dp = g.getDataProvider(PortConstraintKeys.TPC_KEY);
		return dp == null ? null : (PortConstraint) dp.getNext(e);
	}

	public static PortConstraint startDirection(LayoutGraph g, Segment e) {
		return atSource(g, e);
	}

	public static PortConstraint endDirection(LayoutGraph g, Segment e) {
		return atTarget(g, e);
	}

	/** The side at which e leaves its source (a tree edge leaves the parent). */
	public static PortConstraint between(LayoutGraph g, Segment e) {
		return atSource(g, e);
	}

	public static PortConstraint find(LayoutGraph g, Segment e) {
		return atSource(g, e);
	}

	public final boolean isNone() {
		return mask == 0;
	}

	public final boolean isNorth() {
		return (mask & 1) != 0;
	}

	public final boolean isSouth() {
		return (mask & 2) != 0;
	}

	public final boolean isEast() {
		return (mask & 4) != 0;
	}

	public final boolean isWest() {
		return (mask & 8) != 0;
	}

	public final boolean isTop() {
		return isNorth();
	}

	public final boolean isBottom() {
		return isSouth();
	}

	public final boolean isRight() {
		return isEast();
	}

	public final boolean isLeft() {
		return isWest();
	}

	public final boolean isAbove() {
		return isNorth();
	}

	public final boolean isBelow() {
		return isSouth();
	}

	public final String toString() {
		return "PortConstraint[" + code + (strong ? ", strong]" : "]");
	}
}
