package unnamed;

import com.lowagie.text.Rectangle;

/**
 * Holds a column's left and right edges as flat x,y arrays and, for a rectangular column, fills
 * their y values from the owning ColumnFlow's current top and bottom before handing them out.
 */
public final class Column {
	private float[] leftEdges;
	private float[] rightEdges;
	public ColumnFlow owner;

	/**
	 * Rectangle.LEFT selects the left edge; any other value selects the right.
	 */
	public final float[] getPositions(int side) {
		if (side == Rectangle.LEFT) {
			return this.resolveY(this.leftEdges);
		} else {
			return this.resolveY(this.rightEdges);
		}
	}

	/**
	 * This writes into the stored arrays: with top 700 and bottom 50, left {10,0,10,0} becomes
	 * {10,700,10,50}.
	 */
	private float[] resolveY(float[] points) {
		if (!this.isRectangular()) {
			return points;
		} else if (ColumnFlow.getColumnTop(this.owner) == -1.0F) {
			throw new RuntimeException("resolvePositions called with top=AUTOMATIC (-1).  Top position must be set befure lines can be resolved");
		} else {
			points[1] = ColumnFlow.getColumnTop(this.owner);
			points[3] = ColumnFlow.getBottomY(this.owner);
			return points;
		}
	}

	private boolean isRectangular() {
		return this.leftEdges.length == 4 && this.rightEdges.length == 4 && this.leftEdges[0] == this.leftEdges[2] && this.rightEdges[0] == this.rightEdges[2];
	}

	public static boolean isRectangular(Column column) {
		return column.isRectangular();
	}
}
