package unnamed;

import java.util.Vector;

/**
 * A whole edge route in absolute coordinates: source point, bends, target point (DoublePoints).
 * An empty route has no points.
 */
public final class Route {
	public final Vector points;

	public Route() {
		this(new Vector());
	}

	public Route(Vector points) {
		this.points = points;
	}

	public final int size() {
		return points.size();
	}

	public final DoublePoint getPoint(int i) {
		return (DoublePoint) points.elementAt(i);
	}

	/** A cursor over the line segments between consecutive points. */
	public final ShapeSource shape() {
		return new ShapeSource() {
			private int i;

			public boolean isReady() {
				return i + 1 < points.size();
			}

			public void start() {
				i++;
			}

			public void stop() {
				i = 0;
			}

			public Object getResult() {
				return new LineSegment(getPoint(i), getPoint(i + 1));
			}
		};
	}
}
