package unnamed;

/**
 * Shared boxed integers: INTEGER_CACHE[i] is i, NEGATIVE_INTEGER_CACHE[i] is -i.
 */
public final class Constants {
	public static final Integer[] INTEGER_CACHE = new Integer[256];

	public static final Integer[] NEGATIVE_INTEGER_CACHE = new Integer[256];

	static {
		for (int i = 0; i < INTEGER_CACHE.length; i++) {
			INTEGER_CACHE[i] = Integer.valueOf(i);
			NEGATIVE_INTEGER_CACHE[i] = Integer.valueOf(-i);
		}
	}

	private Constants() {
	}
}
