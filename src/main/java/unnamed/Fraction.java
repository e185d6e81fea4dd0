package unnamed;

/**
 * A position along a route, from 0 (source) to 1 (target).
 */
public final class Fraction {
	public final double value;

	public Fraction(double value) {
		this.value = value;
	}
}
