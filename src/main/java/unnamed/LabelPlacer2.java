package unnamed;

import java.awt.geom.Point2D;

/**
 * Places the labels of the node's first incoming edge one after another along a side of a Box2,
 * and reads node label extents back into a box. placeLabels stores each label's extent as an
 * offset from the node's bounds and rewrites the box's sides around the label just placed.
 * updateLabelBounds adds the stored offsets back to values taken from those bounds.
 */
public final class LabelPlacer2 {
	private GraphNode node;
	private LayoutGraph store;

	public LabelPlacer2(GraphNode node, LayoutGraph store) {
		this.node = node;
		this.store = store;
	}

	public final void placeLabels(Box2 bounds, byte position, double margin) {
		Segment edge;
		if ((edge = this.node.inHead) == null) {
			return;
		}

		TreeNodeAccessor layout;
		if ((layout = this.store.getAccessor(LayoutKeys.edgeLabelLayoutKey)) == null) {
			return;
		}

		LabelLayout[] slots;
		if ((slots = (LabelLayout[]) layout.getNext(edge)) == null) {
			return;
		}

		if (slots.length == 0) {
			return;
		}

		// A lone zero-size label counts as no label.
		if (slots.length == 1 && slots[0].size == 0.0D) {
			return;
		}

		// A negative position is derived from the edge's port constraint, using code 0 when none
		// is stored: code 2 gives side 2, 4 gives 1, 8 gives 3, and anything else gives 0.
		if (position < 0) {
			PortConstraint source;
			if ((source = PortConstraint.find(this.store, edge)) == null) {
				source = PortConstraint.of((byte) 0);
			}

			switch (source.code) {
				case 2:
					position = 2;
					break;
				case 4:
					position = 1;
					break;
				case 8:
					position = 3;
					break;
				default:
					position = 0;
			}
		}

		// x and y are read once while the box moves after each label, so labels stack along the
		// chosen side. In case 0, each label sits at the current getBottom() minus its height and
		// the margin.
		double x = bounds.getX();
		double y = bounds.getY();
		Bounds hull = this.store.getBounds(this.node);

		for (int i = 0; i < slots.length; ++i) {
			LabelLayout slot = slots[i];
			Definition size = slot.getExtent();
			double width = size.width;
			double height = size.height;
			Point2D.Double pos;
			switch (position) {
				case 0:
					// With flags 16 the label starts margin to the right of x; otherwise it ends
					// margin to the left of x.
					if (slot.flags == 16) {
						pos = new Point2D.Double(x + margin, bounds.getBottom() - height - margin);
					} else {
						pos = new Point2D.Double(x - width - margin, bounds.getBottom() - height - margin);
					}

					bounds.setPosition(x, bounds.getBottom() - height - margin);
					break;
				case 1:
					if (slot.flags == 16) {
						pos = new Point2D.Double(bounds.getLeft() + margin, y + margin);
					} else {
						pos = new Point2D.Double(bounds.getLeft() + margin, y - height - margin);
					}

					bounds.setPosition(bounds.getLeft() + width + margin, y);
					break;
				case 2:
					if (slot.flags == 16) {
						pos = new Point2D.Double(x - width - margin, bounds.getTop() + margin);
					} else {
						pos = new Point2D.Double(x + margin, bounds.getTop() + margin);
					}

					bounds.setPosition(x, bounds.getTop() + height + margin);
					break;
				case 3:
					if (slot.flags == 16) {
						pos = new Point2D.Double(bounds.getRight() - width - margin, y - height - margin);
					} else {
						pos = new Point2D.Double(bounds.getRight() - width - margin, y + margin);
					}

					bounds.setPosition(bounds.getRight() - width - margin, y);
					break;
				default:
					throw new IllegalStateException("Should not reach");
			}

			// The offset is taken from the node's bounds: a label at (120, 80) with bounds
			// starting at (100, 50) is stored as (20, 30).
			slot.setExtent(new Extent(pos.getX() - hull.getX1(), pos.getY() - hull.getY1(), width, height));
			Point2D.Double pos2 = new Point2D.Double(pos.getX() + width, pos.getY() + height);
			Range p1 = new Range(pos.getX(), pos2.getX(), pos.getY());
			Range p2 = new Range(pos.getY(), pos2.getY(), pos2.getX());
			Range p3 = new Range(pos.getX(), pos2.getX(), pos2.getY());
			Range p4 = new Range(pos.getY(), pos2.getY(), pos.getX());
			bounds.sideAt(0).setStart(p1);
			bounds.sideAt(1).setEnd(p2);
			bounds.sideAt(2).setEnd(p3);
			bounds.sideAt(3).setStart(p4);
		}

	}

	public final void updateLabelBounds(Box2 bounds) {
		Bounds hull = this.store.getBounds(this.node);
		TreeNodeAccessor nodeLabelIterator;
		LabelLayout[] slots;
		if ((nodeLabelIterator = this.store.getAccessor(LayoutKeys.nodeLabelLayoutKey)) != null && (slots = (LabelLayout[]) nodeLabelIterator.getNext(this.node)) != null) {
			double cx = hull.getX1() + hull.getX2() / 2.0D;
			double cy = hull.getY1() + hull.getY2() / 2.0D;

			for (int i = 0; i < slots.length; ++i) {
				LabelLayout slot = slots[i];
				Extent extent = slot.getExtent();
				// Every label writes the same bounds, so the box ends with the last label's
				// values, and an empty array leaves it untouched.
				bounds.setBounds(extent.x + cx, extent.y + cy, extent.width, extent.height);
			}

		}
	}
}
