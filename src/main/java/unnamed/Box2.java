package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The shape of a subtree (or of a label): the box of its node (x, y, width, height), the boxes
 * appended to it and the edge paths attached to it, with the four sides of its outline (0 top,
 * 1 right, 2 bottom, 3 left). shift moves all of it; commit writes the node's box back to the
 * layout graph. flags carry a label's placement bits.
 */
public final class Box2 {
	public double x;
	public double y;
	public double width;
	public double height;
	public byte flags;

	private LayoutGraph graph;
	private GraphNode node;
	private final Range[] sides = new Range[4];
	private final List appended = new ArrayList();
	private final List paths = new ArrayList();

	public Box2(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		resetSides();
	}

	/** The shape of node v of graph, at its current box. */
	public Box2(LayoutGraph graph, GraphNode v) {
		this(graph.boundsOf(v).x1, graph.boundsOf(v).y1, graph.boundsOf(v).x2, graph.boundsOf(v).y2);
		this.graph = graph;
		this.node = v;
	}

	private void resetSides() {
		sides[0] = new Range(x, x + width, y);
		sides[1] = new Range(y, y + height, x + width);
		sides[2] = new Range(x, x + width, y + height);
		sides[3] = new Range(y, y + height, x);
	}

	public final Range getSide(int i) {
		return sides[i];
	}

	public final Range sideAt(int i) {
		return sides[i];
	}

	public final void setSize(double width, double height) {
		this.width = width;
		this.height = height;
		resetSides();
	}

	public final void setOrigin(double x, double y) {
		this.x = x;
		this.y = y;
		resetSides();
	}

	public final void setBounds(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		resetSides();
	}

	/** Sets the box to the corners (x1, y1) and (x2, y2). */
	public final void setCorners(double x1, double y1, double x2, double y2) {
		setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/** Moves the whole shape so that the node's box starts at (x, y). */
	public final void setPosition(double x, double y) {
		shift(x - this.x, y - this.y);
	}

	/** Moves the node's box, the appended shapes and the attached paths. */
	public final void shift(double dx, double dy) {
		x += dx;
		y += dy;
		sides[0].shift(dx, dy);
		sides[1].shift(dy, dx);
		sides[2].shift(dx, dy);
		sides[3].shift(dy, dx);
		for (Object o : appended) {
			((Box2) o).shift(dx, dy);
		}
		for (Object o : paths) {
			PointList2 p = (PointList2) o;
			for (int i = 0; i < p.size(); i++) {
				p.setPoint(i, p.getPoint(i).xValue + dx, p.getPoint(i).yValue + dy);
			}
		}
	}

	/** Adds other to this shape: it moves with it and widens its outline. */
	public final void append(Box2 other) {
		if (other == null) {
			return;
		}
		appended.add(other);
		double top = Math.min(sides[0].coord, other.sides[0].coord);
		double left = Math.min(sides[3].coord, other.sides[3].coord);
		sides[0].extend(other.sides[0]);
		sides[0].coord = top;
		sides[1].extend(other.sides[1]);
		sides[2].extend(other.sides[2]);
		sides[3].extend(other.sides[3]);
		sides[3].coord = left;
	}

	/** Attaches the path of e in graph, so it moves with this shape. */
	public final void attachEdge(LayoutGraph graph, Segment e) {
		paths.add(graph.edgePath(e));
	}

	public final void setPath(PointList2 path) {
		paths.add(path);
	}

	/** Writes the node's box back to the graph (shapes made from a node only). */
	public final void commit() {
		if (graph != null) {
			graph.setLocation(node, x, y);
		}
		for (Object o : appended) {
			((Box2) o).commit();
		}
	}

	/** The bounding box of the outline. */
	public final Rectangle2D getBounds() {
		double left = sides[3].coord, top = sides[0].coord;
		return new Rectangle2D.Double(left, top, sides[1].coord - left, sides[2].coord - top);
	}

	public final double getX() {
		return x;
	}

	public final double getY() {
		return y;
	}

	public final double getLeft() {
		return x;
	}

	public final double getTop() {
		return y;
	}

	public final double getRight() {
		return x + width;
	}

	public final double getBottom() {
		return y + height;
	}

	public final double getCenterX() {
		return x + width / 2;
	}

	public final double getCenterY() {
		return y + height / 2;
	}
}
