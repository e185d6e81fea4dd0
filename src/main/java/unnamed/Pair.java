/*
 * Holds two objects in public mutable fields; toString prints them as Pair(a, b).
 */
package unnamed;

public final class Pair {

	public Object first;
	public Object second;

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final String toString() {
		return "Pair(" + first + ", " + second + ")";
	}
}
