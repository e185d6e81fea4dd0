package unnamed;

import java.util.ArrayList;

/**
 * Коллекция двумерных точек с записанным начальным и конечным положением.
 */
public final class PointList2 {
	private ArrayList points;
	private DoublePoint startPoint;
	private DoublePoint endPoint;

	{
		// Start and end default to the origin and are independent of the point list. clear() does
		// not reset them.
		this.startPoint = DoublePoint.origin;
		this.endPoint = DoublePoint.origin;
	}

	public PointList2() {
		// Initial capacity 5. The list grows as points are added.
		this.points = new ArrayList(5);
	}
	
	public final int size() {
		return this.points.size();
	}
	
	public final DoublePoint getPoint(int position) {
		return (DoublePoint)this.points.get(position);
	}
	
	public final void setPoint(int originalPosition, double aX, double aneY) {
		// Replaces the point at an existing index, which must be below size(). Each call stores a
		// new DoublePoint.
		this.points.set(originalPosition, new DoublePoint(aX, aneY));
	}
	
	public final void addPoint(double aX, double aneY) {
		this.points.add(new DoublePoint(aX, aneY));
	}
	
	public final void clear() {
		this.points.clear();
	}

	public final DoublePoint getStartPoint() {
		return this.startPoint;
	}
	
	public final DoublePoint getEndPoint() {
		return this.endPoint;
	}
	
	public final void setStartPoint(DoublePoint aStartPoint) {
		this.startPoint = aStartPoint;
	}
	
	public final void setEndPoint(DoublePoint aEndPoint) {
		this.endPoint = aEndPoint;
	}

	public final int pointCount() {
		return this.points.size();
	}

	/** A cursor over the points. */
	public final Task3 iterator() {
		return new Task3() {
			private int i;

			public boolean isReady() {
				return i < points.size();
			}

			public void start() {
				i++;
			}

			public void stop() {
				i = 0;
			}

			public Object getResult() {
				return points.get(i);
			}
		};
	}
}
