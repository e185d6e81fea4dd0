/*
 * An AWT color tagged with an integer index, each component clamped to [0, 1] before Color sees
 * it.
 */
package unnamed;

import java.awt.Color;

public class IndexedColor extends Color {
  public int index;

  public IndexedColor(int index, float r, float g, float b) {
    super(clamp(r), clamp(g), clamp(b));
    this.index = index;
  }

  public static int getIndex(Color color) {
    // Plain colors and null yield 0.
    return (color instanceof IndexedColor) ? ((IndexedColor) color).index : 0;
  }

  public static final float clamp(float value) {
    return value < 0.0F ? 0.0F : value > 1.0F ? 1.0F : value;
  }
}
