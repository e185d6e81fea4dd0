package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour ramp over [0, 1]: stops are added in rising order, and colorAt blends the two stops
 * around a position. Positions outside the stops take the colour of the nearest end stop.
 */
public final class Gradient {
  private final List<Double> positions = new ArrayList<Double>();
  private final List<ColorRGB> colors = new ArrayList<ColorRGB>();

  public final void addStop(double position, ColorRGB color) {
    positions.add(position);
    colors.add(color);
  }

  public final ColorRGB colorAt(double position) {
    int n = positions.size();
    if (n == 0) {
      return ColorRGB.BLACK;
    }
    if (position <= positions.get(0)) {
      return colors.get(0);
    }
    for (int i = 1; i < n; i++) {
      double end = positions.get(i);
      if (position <= end) {
        double start = positions.get(i - 1);
        double ratio = end == start ? 1.0 : (position - start) / (end - start);
        return colors.get(i - 1).interpolate(colors.get(i), ratio);
      }
    }
    return colors.get(n - 1);
  }
}
