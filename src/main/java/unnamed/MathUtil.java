/*
 * Stateless static helpers for clamping, linear interpolation and range mapping, grid snapping,
 * comparison and tolerance tests on ints and doubles.
 */
package unnamed;

import java.math.BigDecimal;

public final class MathUtil {

	private static final BigDecimal toStringBigDecimal = new BigDecimal("100");
	private static final BigDecimal ZERO = new BigDecimal("0");

	private static final double LOG_2 = Math.log(2);

	public static int clampInt(int v, int low, int high) {
		if (v < low)
			return low;
		if (v > high)
			return high;
		return v;
	}

	public static double clampDouble(double v, double low, double high) {
		if (v < low)
			return low;
		if (v > high)
			return high;
		return v;
	}

	/**
	 * Every comparison with NaN is false, so a NaN passes both range checks and only then is
	 * replaced by default_v.
	 */
	public static double clampOrDefault(double v, double low, double high,
			double default_v) {
		if (v < low)
			return low;
		if (v > high)
			return high;
		if (Double.isNaN(v))
			return default_v;
		return v;
	}

	public static double lerp(double min, double max, double t) {
		return min + t * (max - min);
	}

	public static double normalize(double v, double min, double max) {
		return (v - min) / (max - min);
	}

	public static double denormalize(double v, double min, double max) {
		return v * (max - min) + min;
	}

	public static double remap(double v, double min1, double max1, double min2,
			double max2) {
		return min2 + (max2 - min2) * (v - min1) / (max1 - min1);
	}

	/**
	 * Rounds to the nearest multiple of gridSize, with halves going up: value 7 on grid 5 gives
	 * floor(9.5 / 5) * 5 = 5, value 8 gives floor(10.5 / 5) * 5 = 10.
	 */
	public static double snapToGrid(double value, double gridSize) {
		return Math.floor((value + gridSize / 2) / gridSize) * gridSize;
	}

	public static int compareInt(int value1, int value2) {
		if (value1 < value2) {
			return -1;
		} else if (value2 < value1) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Ties go to the earlier argument, so max3(2, 5, 5) returns b; if a NaN makes both tests fail,
	 * c is returned.
	 */
	public static double max3(double a, double b, double c) {
		if (a >= b && a >= c) {
			return a;
		} else if (b >= a && b >= c) {
			return b;
		}
		return c;
	}

	public static double max(double a, double b) {
		if (a > b) {
			return a;
		} else {
			return b;
		}
	}

	/**
	 * The bound is strict, so a difference exactly equal to distance counts as not within.
	 */
	public static boolean isWithin(double value, double otherValue,
			double distance) {
		return Math.abs(otherValue - value) < distance;
	}

	/**
	 * The tolerance of 0.000001 is absolute, not relative to the magnitude of a and b.
	 */
	public static boolean isNearlyEqual(double a, double b) {
		return isWithin(a, b, 0.000001);
	}
}
