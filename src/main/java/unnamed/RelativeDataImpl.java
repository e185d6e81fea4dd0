package unnamed;

/**
 * A position along the route, from 0 (source) to 1 (target).
 */
public final class RelativeDataImpl implements RelativeData {
	public final double position;

	public RelativeDataImpl(double position) {
		this.position = position;
	}
}
