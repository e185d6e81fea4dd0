/*
 * Defines the eight 2x2 matrices for the rotations, flips and transposes of a square as shared
 * constants. A static block pairs each constant with its inverse once the classes load. Each
 * matrix keeps its entries in a 2x2 array and also builds vectors from them, which getRow hands
 * out. The constructor is private, so these eight constants are the only instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class AffineMatrix {
  public static final AffineMatrix IDENTITY = new AffineMatrix(1.0D, 0.0D, 0.0D, 1.0D);
  public static final AffineMatrix ROT_90 = new AffineMatrix(0.0D, -1.0D, 1.0D, 0.0D);
  public static final AffineMatrix ROT_180 = new AffineMatrix(-1.0D, 0.0D, 0.0D, -1.0D);
  public static final AffineMatrix ROT_270 = new AffineMatrix(0.0D, 1.0D, -1.0D, 0.0D);
  public static final AffineMatrix FLIP_Y = new AffineMatrix(1.0D, 0.0D, 0.0D, -1.0D);
  public static final AffineMatrix FLIP_X = new AffineMatrix(-1.0D, 0.0D, 0.0D, 1.0D);
  public static final AffineMatrix ANTI_TRANSPOSE = new AffineMatrix(0.0D, -1.0D, -1.0D, 0.0D);
  public static final AffineMatrix TRANSPOSE = new AffineMatrix(0.0D, 1.0D, 1.0D, 0.0D);
  private final double[][] elements;
  /**
   * Only the constants have this set, by the static block; it is public and can still be
   * reassigned.
   */
  public AffineMatrix inverse;
  private DoubleVector[] rows;

  static {
    ArrayList list = new ArrayList(10);
    list.add(IDENTITY);
    list.add(ROT_90);
    list.add(ROT_180);
    list.add(ROT_270);
    list.add(FLIP_Y);
    list.add(FLIP_X);
    list.add(ANTI_TRANSPOSE);
    list.add(TRANSPOSE);

    Collections.unmodifiableList(list);
    // ROT_90 and ROT_270 undo each other, and every other constant is its own inverse: FLIP_Y
    // sends (x, y) to (x, -y), and a second pass brings it back.
    IDENTITY.inverse = IDENTITY;
    ROT_90.inverse = ROT_270;
    ROT_270.inverse = ROT_90;
    ROT_180.inverse = ROT_180;
    FLIP_Y.inverse = FLIP_Y;
    FLIP_X.inverse = FLIP_X;
    ANTI_TRANSPOSE.inverse = ANTI_TRANSPOSE;
    TRANSPOSE.inverse = TRANSPOSE;
  }

  private AffineMatrix(double m00, double m01, double m10, double m11) {
    elements = new double[2][2];
    elements[0][0] = m00;
    elements[0][1] = m01;
    elements[1][0] = m10;
    elements[1][1] = m11;
    // Entry i of rows takes element i from each stored row, so rows[0] is (m00, m10); for ROT_90
    // that gives (0, 1).
    rows = new DoubleVector[] { DoubleVector.of(new double[] { elements[0][0], elements[1][0] }), DoubleVector.of(new double[] { elements[0][1], elements[1][1] }) };

    DoubleVector[] rowVectors = { DoubleVector.of(elements[0]), DoubleVector.of(elements[1]) };
  }

  public final DoubleVector getRow(int index)
  {
    return rows[index];
  }

  /**
   * Prints the stored rows in order, so ROT_90 gives "0: 0.0 -1.0 " then "1: 1.0 0.0 ".
   */
  public final String toString() {
    StringBuffer buffer = new StringBuffer("Matrix:\n");
    for (int i = 0; i < elements.length; i++) {
      double[] row = elements[i];
      buffer.append(i).append(": ");
      for (int j = 0; j < row.length; j++) {
        buffer.append(row[j]);
        buffer.append(' ');
      }
      buffer.append('\n');
    }
    return buffer.toString();
  }
}
