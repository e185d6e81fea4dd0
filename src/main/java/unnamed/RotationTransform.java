package unnamed;

import java.awt.Insets;

/**
 * Rotates a layout graph by a multiple of 90 degrees, runs the wrapped layout
 * and rotates the graph back.
 */
public final class RotationTransform extends AttributeHolder {
    /** Rotation direction */
    public byte orientation;
    /** Rotated versions of original attributes */
    public TreeNodeAccessor startFilter;
    public TreeNodeAccessor endFilter;
    /** Original source port constraint attribute */
    public TreeNodeAccessor startAttr;
    /** Original target port constraint attribute */
    public TreeNodeAccessor endAttr;

    /**
     * Determines if rotation is an odd number of 90-degree rotations.
     *
     * <p>Odd rotations (90° and 270°) require swapping width and height.
     *
     * @return true if rotation requires dimension swapping
     * @see #rotateNodeCenters
     * @see #unrotateNodeCenters
     */
    private boolean isOddRotation() {
        // Orientation counts the transform's turns. Values other than 1, 2 and 3 leave points,
        // boxes and insets unchanged.
        return orientation == 1 || orientation == 3;
    }

    /**
     * Rotates the graph, runs the overrides if any are set, and rotates the graph back.
     *
     * @param graph layout graph to transform
     * @see #preRotate
     * @see #postRotate
     */
    public final void apply(LayoutGraph graph) {
        // Overrides run between the two passes, so they only ever see the rotated graph.
        preRotate(graph);
        // With no overrides the graph still makes the full round trip and ends where it started.
        if (delegate != null) {
            applyOverrides(graph);
        }
        postRotate(graph);
    }

    /**
     * Rotates vertices, paths, port constraints and labels forward and
     * installs the insets filter if needed.
     *
     * @param graph layout graph to prepare for rotation
     * @see #apply
     */
    private void preRotate(LayoutGraph graph) {
        rotateNodeCenters(graph);
        rotatePaths(graph);
        saveAttributes(graph);
        rotateBoxesForward(graph);
        wrapInsetsFilter(graph);	
    }

    private void wrapInsetsFilter(LayoutGraph graph) {
        TreeNodeAccessor va = graph.getValue(AttributeKeys.INSETS);
        // The filter is installed only when requiresRotation holds and an insets attribute exists.
        // unwrapInsetsFilter tests the same condition, so it must give the same answer before and
        // after the layout, or the filter stays installed.
        if (OverlapIndex.hasGroups(graph) && va != null) {
            AbstractValueFunction vf = new InsetsFilter(va);
            graph.setValue(AttributeKeys.INSETS, vf);
        }
    }

    private static void unwrapInsetsFilter(LayoutGraph graph) {
        TreeNodeAccessor va;
        va = graph.getValue(AttributeKeys.INSETS);
        // The instanceof check leaves a value that was replaced during the layout as it is.
        if (OverlapIndex.hasGroups(graph) && va instanceof InsetsFilter) {
            TreeNodeAccessor attribute;
            attribute = ((InsetsFilter) va).attribute;
            graph.setValue(AttributeKeys.INSETS, attribute);
        }
    }

    /**
     * Rotates vertex positions forward and swaps bounds dimensions for odd rotations.
     *
     * @param graph layout graph with vertices to rotate
     * @see #unrotateNodeCenters
     * @see #isOddRotation
     */
    private void rotateNodeCenters(LayoutGraph graph) {
        VertexIterator vi;
        vi = graph.getVertices();
        while (vi.hasNext()) {
            Bounds b;
            DoublePoint dp;
            // The new center is computed from the current one before the bounds change. For odd
            // rotations the two extent values are exchanged.
            dp = rotatePointForward(graph.getCenter(vi.current()));
            if (isOddRotation()) {
                b = graph.getBounds(vi.current());
                b.setExtent(b.getY2(), b.getX2());
            }
            graph.setCenter(vi.current(), dp);
            vi.next();
        }
    }

    /**
     * Rotates vertex positions back and swaps bounds dimensions for odd rotations.
     *
     * @param graph layout graph with vertices to restore
     * @see #rotateNodeCenters
     * @see #isOddRotation
     */
    private void unrotateNodeCenters(LayoutGraph graph) {
        VertexIterator vi;
        vi = graph.getVertices();
        while (vi.hasNext()) {
            Bounds b;
            DoublePoint dp;
            // Exchanging the extent values a second time restores the original extent.
            dp = rotatePointInverse(graph.getCenter(vi.current()));
            if (isOddRotation()) {
                b = graph.getBounds(vi.current());
                b.setExtent(b.getY2(), b.getX2());
            }
            graph.setCenter(vi.current(), dp);
            vi.next();
        }
    }

    /**
     * Rotates vertices, paths and labels back, restores the saved attributes
     * and removes the insets filter.
     *
     * @param graph layout graph to restore
     * @see #apply
     * @see #preRotate
     */
    private void postRotate(LayoutGraph graph) {
        unrotateNodeCenters(graph);
        unrotatePaths(graph);
        restoreAttributes(graph);
        rotateBoxesInverse(graph);
        unwrapInsetsFilter(graph);
    }

    private void unrotatePaths(LayoutGraph graph) {
        PointList2 pl;
        DoublePoint dp;
        KeyIterator ki;
        ki = graph.getKeys();
        while (ki.hasNext()) {
            pl = graph.getPointList(ki.current());
            // Start and end points are stored apart from the other points, so each is rotated
            // separately.
            dp = rotatePointInverse(pl.getStartPoint());
            pl.setStartPoint(dp);
            pl.setEndPoint(rotatePointInverse(pl.getEndPoint()));
            for (int x = 0; x < pl.size(); x++) {
                dp = rotatePointInverse(pl.getPoint(x));
                pl.setPoint(x, dp.xValue, dp.yValue);
            }
            ki.next();
        }
    }

    private void rotatePaths(LayoutGraph graph) {
        PointList2 pl;
        DoublePoint dp;
        KeyIterator ki;
        ki = graph.getKeys();
        while (ki.hasNext()) {
            pl = graph.getPointList(ki.current());
            dp = rotatePointForward(pl.getStartPoint());
            pl.setStartPoint(dp);
            pl.setEndPoint(rotatePointForward(pl.getEndPoint()));
            for (int x = 0; x < pl.size(); x++) {
                dp = rotatePointForward(pl.getPoint(x));
                pl.setPoint(x, dp.xValue, dp.yValue);
            }
            ki.next();
        }
    }

    /**
     * Rotates label bounding boxes in the inverse direction.
     *
     * @param graph layout graph with label bounds to rotate
     * @see #rotateBoxesForward
     */
    private void rotateBoxesInverse(LayoutGraph graph) {
        rotateBoxes(graph, false);
    }

    /**
     * Saves original port constraint attributes and installs rotated versions.
     *
     * @param graph layout graph with port attributes to save
     * @see #restoreAttributes
     */
    private void saveAttributes(LayoutGraph graph) {
        // The originals are kept in fields so restoreAttributes can put them back. A missing
        // attribute leaves its key untouched.
        startAttr = graph.getValue(PortConstraintKeys.SPC_KEY);
        if (startAttr != null) {
            startFilter = new RotatedDirectionFilter(this, startAttr);
            graph.setValue(PortConstraintKeys.SPC_KEY, startFilter);
        }
        endAttr = graph.getValue(PortConstraintKeys.TPC_KEY);
        if (endAttr != null) {
            endFilter = new RotatedDirectionFilter(this, endAttr);
            graph.setValue(PortConstraintKeys.TPC_KEY, endFilter);
        }
    }

    /**
     * Rotates label bounding boxes in the forward direction.
     *
     * @param graph layout graph with label bounds to rotate
     * @see #rotateBoxesInverse
     */
    private void rotateBoxesForward(LayoutGraph graph) {
        rotateBoxes(graph, true);
    }

    private void rotateBoxes(LayoutGraph graph, boolean forward) {
        Object element;

        TreeNodeAccessor nodeLabel;
        nodeLabel = graph.getValue(LayoutKeys.nodeLabelLayoutKey);
        if (nodeLabel != null) {
            VertexIterator vi;
            vi = graph.getVertices();
            while (vi.hasNext()) {
                Box2[] boxes;
                element = vi.current();
                boxes = (Box2[]) nodeLabel.getNext(element);
                // Label arrays are rotated in place; a null array means the element has no labels.
                if (boxes != null && boxes.length > 0) {
                    for (int i = 0; i < boxes.length; i++) {
                        rotateBox(boxes[i], forward);
                    }
                }
                vi.next();
            }
        }

        TreeNodeAccessor edgeLabel;
        edgeLabel = graph.getValue(LayoutKeys.edgeLabelLayoutKey);
        if (edgeLabel != null) {
            KeyIterator ki;
            ki = graph.getKeys();
            while (ki.hasNext()) {
                Box2[] boxes;
                element = ki.current();
                boxes = (Box2[]) edgeLabel.getNext(element);
                if (boxes != null) {
                    for (int i = 0; i < boxes.length; i++) {
                        rotateBox(boxes[i], forward);
                    }
                }
                ki.next();
            }
        }
    }

    private void rotateBox(Box2 box, boolean forward) {
        DoublePoint p;
        // The box center is rotated rather than its origin, and the origin is rebuilt from the
        // possibly swapped size. Example, orientation 1: x 0, y 0, width 4, height 2 gives center
        // (2, 1), which maps to (-1, 2); the size becomes 2 by 4 and the origin (-2, 0).
        p = rotatePoint(new DoublePoint(box.x + box.width / 2.0,
                        box.y + box.height / 2.0), forward);
        if (isOddRotation()) {
            box.setSize(box.height, box.width);
        }
        box.setOrigin(p.xValue - box.width / 2.0, p.yValue - box.height / 2.0);
        /* for 180 degrees keep the low bits and 0x08, swap the 0x10 and 0x20 bits */
        if (orientation == 2) {
            // Bits 0x40 and 0x80 are dropped. Example: 0x1D keeps 0x05 and 0x08, and 0x10 becomes
            // 0x20, giving 0x2D.
            int high, flags = box.flags & 0x07;
            if (((high = box.flags & 0x38) & 0x08) != 0) {
                flags |= 0x08;
            }
            if ((high & 0x10) != 0) {
                flags |= 0x20;
            }
            if ((high & 0x20) != 0) {
                flags |= 0x10;
            }
            box.flags = (byte) flags;
        }
    }

    private void restoreAttributes(LayoutGraph graph) {
        // Each key is restored only if it was saved. The fields are cleared so a later apply
        // starts empty.
        if (startAttr != null) {
            graph.setValue(PortConstraintKeys.SPC_KEY, startAttr);
            startAttr = null;
            startFilter = null;
        }
        if (endAttr != null) {
            graph.setValue(PortConstraintKeys.TPC_KEY, endAttr);
            endAttr = null;
            endFilter = null;
        }
    }

    /**
     * Rotates coordinates by the configured orientation.
     *
     * @param p point to rotate
     * @param forward true for forward rotation, false for inverse rotation
     * @return rotated point
     * @see #rotatePointForward
     * @see #rotatePointInverse
     */
    private DoublePoint rotatePoint(DoublePoint p, boolean forward) {
        return forward ? rotatePointForward(p) : rotatePointInverse(p);
    }

    /**
     * Rotates point coordinates forward.
     *
     * <p>1: (x,y) → (-y, x); 2: (x,y) → (x, -y); 3: (x,y) → (y, -x)
     *
     * @param p point to rotate
     * @return rotated point
     * @see #rotatePointInverse
     */
    private DoublePoint rotatePointForward(DoublePoint p) {
        switch (orientation) {
            case 1: {
                // Each case in rotatePointInverse undoes the same case here. Orientation 1 maps
                // (3, 1) to (-1, 3), and the inverse maps it back. Orientation 2 only negates y
                // and is its own inverse.
                return new DoublePoint(-p.yValue, p.xValue);
            }
            case 2: {
                return new DoublePoint(p.xValue, -p.yValue);
            }
            case 3: {
                return new DoublePoint(p.yValue, -p.xValue);
            }
        }
        return p;
    }

    /**
     * Rotates point coordinates back to the original coordinate space.
     *
     * <p>1: (x,y) → (y, -x); 2: (x,y) → (x, -y); 3: (x,y) → (-y, x)
     *
     * @param p point to rotate
     * @return rotated point
     * @see #rotatePointForward
     */
    private DoublePoint rotatePointInverse(DoublePoint p) {
        switch (orientation) {
            case 1: {
                return new DoublePoint(p.yValue, -p.xValue);
            }
            case 2: {
                return new DoublePoint(p.xValue, -p.yValue);
            }
            case 3: {
                return new DoublePoint(-p.yValue, p.xValue);
            }
        }
        return p;
    }

    /**
     * Rotates insets to match the current rotation orientation.
     *
     * @param insets original insets, not null
     * @return new rotated Insets object, never null
     */
    public final Insets rotateInsets(Insets insets) {
        // Insets takes (top, left, bottom, right). Example, orientation 1: top 1, left 2, bottom
        // 3, right 4 becomes 2, 3, 4, 1. Every branch returns a new Insets, so the wrapped
        // attribute's value is never modified.
        switch (orientation) {
            case 1: {
                return new Insets(insets.left, insets.bottom, insets.right, insets.top);
            }
            case 2: {
                // Orientation 2 only exchanges top and bottom, matching the y-only flip applied to
                // points.
                return new Insets(insets.bottom, insets.left, insets.top, insets.right);
            }
            case 3: {
                return new Insets(insets.right, insets.top, insets.left, insets.bottom);
            }
            default: {
                return new Insets(insets.top, insets.left, insets.bottom, insets.right);
            }
        }
    }

    /** Wraps the insets attribute so that every {@link Insets} value is rotated. */
    private final class InsetsFilter extends AbstractValueFunction {
        public TreeNodeAccessor attribute;
        private final RotationTransform rotation;

        InsetsFilter(TreeNodeAccessor attribute) {
            this.rotation = RotationTransform.this;
            this.attribute = attribute;
        }

        public final Object getNext(Object where) {
            Object value;
            // Values that are not Insets, including null, pass through unchanged.
            if ((value = attribute.getNext(where)) instanceof Insets) {
                value = rotation.rotateInsets((Insets) value);
            }
            return value;
        }
    }

    public final void process(LayoutGraph graph) {
        apply(graph);
    }
}
