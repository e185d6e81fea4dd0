package unnamed;

/**
 * Measures time since construction: elapsedSeconds divides the FpsCounter.now() ticks passed by
 * FpsCounter.millisPerSecond(), so 2500 ticks at 1000 per second give 2.5, and toString appends "
 * s".
 */
public final class Stopwatch2 {
	private FpsCounter clock;
	private double ticksPerSecond;
	private long startTime;

	public Stopwatch2() {
		this(new FpsCounter());
	}

	private Stopwatch2(FpsCounter clock) {
		this.clock = clock;
		this.ticksPerSecond = FpsCounter.millisPerSecond();
		this.reset();
	}

	private void reset() {
		this.startTime = FpsCounter.now();
	}

	public final double elapsedSeconds() {
		long now = FpsCounter.now();
		long dTicks = now - this.startTime;
		return dTicks / this.ticksPerSecond;
	}

	public final String toString() {
		return elapsedSeconds() + " s";
	}
}
