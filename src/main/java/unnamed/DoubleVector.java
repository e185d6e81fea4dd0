package unnamed;

/**
 * Fixed vector of doubles, as the rows of an AffineMatrix.
 */
public final class DoubleVector {
  private final double[] values;

  private DoubleVector(double[] values) {
    this.values = values;
  }

  /** Copies values, so later changes to the array do not reach the vector. */
  public static DoubleVector of(double[] values) {
    return new DoubleVector(values.clone());
  }
}
