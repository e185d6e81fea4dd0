package unnamed;

/**
 * Time stamp of the last reset, for timing a layout run.
 */
public final class Profiler {
	public static long start;

	private Profiler() {
	}

	public static void reset() {
		start = System.currentTimeMillis();
	}
}
