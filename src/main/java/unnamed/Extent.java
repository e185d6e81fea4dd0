package unnamed;

/**
 * An axis-parallel rectangle: origin x, y and size width, height; x1, y1, x2, y2 are its corners.
 */
public class Extent extends Definition implements ExtentSource {
	public double x;
	public double y;
	public double x1;
	public double y1;
	public double x2;
	public double y2;

	public Extent(double width, double height) {
		this(0, 0, width, height);
	}

	public Extent(double x, double y, double width, double height) {
		super(width, height);
		this.x = x;
		this.y = y;
		this.x1 = x;
		this.y1 = y;
		this.x2 = x + width;
		this.y2 = y + height;
	}

	public final Extent getExtent() {
		return this;
	}

	public final double getX() {
		return x;
	}

	public final double getY() {
		return y;
	}

	public final boolean intersects(Extent other) {
		return x1 < other.x2 && other.x1 < x2 && y1 < other.y2 && other.y1 < y2;
	}

	public String toString() {
		return "Extent[" + x + ", " + y + ", " + width + ", " + height + "]";
	}
}
