/*
 * Averages a fixed window of 16 frame-rate samples, each starting at 60, and reports that average
 * with the creation time in toString.
 */
package unnamed;

/**
 * Holds the last 16 frame rate samples and reports their average.
 */
public final class FpsCounter {
   private long time = 0;

   private double[] fpsSamples = new double[16];

   public FpsCounter() {
      time = now();
      for (int i = fpsSamples.length; --i >= 0;) {
         fpsSamples[i] = 60;
      }
   }

   public static long now() {
      return System.currentTimeMillis();
   }

   public static long millisPerSecond() {
      return 1000;
   }

   private double averageFps() {
      double sum = 0;

      for (int i = fpsSamples.length; --i >= 0;) {
         sum += fpsSamples[i];
      }

      // With the initial samples this gives 16 × 60 / 16 = 60.
      return sum / fpsSamples.length;
   }

   public final String toString() {
      return super.toString() + "\n" + "Time: " + time + "\nFPS: " + averageFps();
   }
}
