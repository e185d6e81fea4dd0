package unnamed;

/**
 * The size of a layout item. minWidth and minHeight are the least size the item may take; a node
 * definition of the layout graph has them equal to its size.
 */
public class Definition {
	public double width;
	public double height;
	public double minWidth;
	public double minHeight;

	public Definition(double width, double height) {
		this.width = width;
		this.height = height;
		this.minWidth = width;
		this.minHeight = height;
	}

	public final double getWidth() {
		return width;
	}

	public final double getHeight() {
		return height;
	}
}
