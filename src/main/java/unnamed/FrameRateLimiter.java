/*
 * Paces a loop to a target frame rate and reports the rate actually reached. The constructor
 * converts the rate to clock ticks per frame and marks a frame start. Each frame the caller marks
 * the start, does its work, then calls waitForNextFrame, which sleeps until a frame's worth of
 * ticks has passed since that mark. Each wait also counts one frame toward the next
 * getMillisPerFrame sample.
 */
package unnamed;

public final class FrameRateLimiter {

    private FpsCounter clock;
    private long ticksPerFrame;
    private long frameStart;
    private long lastSample;
    private long ticksPerSecond;
    private int framesSinceSample = 0;

    public FrameRateLimiter(double hertz) {
        this( hertz, new FpsCounter());
    }

    private FrameRateLimiter( double hertz, FpsCounter fps) {
        this.clock = fps;
        this.ticksPerSecond = FpsCounter.millisPerSecond();

        setFrameRate( hertz);
        markFrameStart();
    }
    private void setFrameRate(double hertz) {
        // Truncated to whole ticks, so with 1000 ticks per second and 60 Hz a frame is 16 ticks
        // and the loop runs slightly fast.
        this.ticksPerFrame = (long)(ticksPerSecond / hertz);
    }

    /**
     * Frames counted since the previous sample divided by elapsed seconds. lastSample is 0 until
     * the first call.
     */
    private double measureFps() {
        long measureTime = FpsCounter.now();
        double seconds = (double)(measureTime - lastSample) / (double)(ticksPerSecond);
        double fps = framesSinceSample / seconds;
        lastSample = measureTime;
        framesSinceSample = 0;
        return fps;
    }
    public final double getMillisPerFrame() {
        return (double)ticksPerSecond / measureFps();
    }

    public final void markFrameStart() {
        frameStart = FpsCounter.now();
    }

    public final void waitForNextFrame() {
        framesSinceSample++;
        long now = FpsCounter.now();
        long ticksInFrame = now - frameStart;
        // The remaining time is re-read from the clock after each wake, so an early wake or an
        // ignored interrupt just sleeps again; frameStart is never moved here.
        while (ticksInFrame < ticksPerFrame) {
            long ticksRemaining = ticksPerFrame - ticksInFrame;
            long millisToSleep = ticksRemaining * 1000L / ticksPerSecond;
            try {
                Thread.sleep( millisToSleep);
            } catch (InterruptedException e) { /* NOP */ }
            now = FpsCounter.now();
            ticksInFrame = now - frameStart;
        }
    }
}
