/*
 * Places a node's subtree shapes side by side and positions the node's own shape relative to them,
 * producing one combined shape per node. For a node with children, computeResult pushes each
 * child's subtree shape to the far side of a line from the node and packs the siblings one after
 * another against the contour of those already placed. It then shifts the node's box by the chosen
 * alignment. Afterwards it builds each child edge's bend points through applyChildOffset and, when
 * the node has an incoming edge, moves the combined shape beside the parent bounds through
 * alignChild. The direction, alignment, mode and spacing fields steer these steps.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

public final class TreeLayout extends AbstractTreeWalker implements Tracer, Cloneable {

    // ---- instance fields ----

    private double spacingX;
    /**
     * Horizontal offsets in this class are built from spacingY and vertical offsets from spacingX,
     * in both branches of computeResult and in alignChild.
     */
    private double spacingY;

    /**
     * Chooses the branch in computeResult: 0 and 2 line children up along x, and any other value
     * stacks them along y. Within each branch, 0 or 1 puts the node on one side and other values
     * on the opposite side. alignChild keys its moves on values 0 to 3. The private constructor
     * overwrites all three initial values.
     */
    private byte direction  = 0;
    /**
     * Selects the case in the alignment switches of computeResult; 2 and any unlisted value fall
     * to the default case.
     */
    private byte alignment  = 1;
    /**
     * Mode 1 gives each child edge two bend points and mode 2 gives one. Mode 3 leaves the paths
     * empty and makes getDirection report -2. Any other value leaves the paths empty.
     */
    private byte mode       = 1;

    static {
        new Comparator() {
            private final boolean useY;
            private int sign = 1;

            {
                useY = true;
            }

            public final int compare(Object o, Object o1) {
                Segment first = (Segment) o;
                Segment second = (Segment) o1;
                LayoutGraph graph = (LayoutGraph) first.owner;
                double firstValue;
                double secondValue;
                if (useY) {
                    firstValue = graph.yOf(first.end);
                    secondValue = graph.yOf(second.end);
                } else {
                    firstValue = graph.xOf(first.end);
                    secondValue = graph.xOf(second.end);
                }
                double diff = firstValue - secondValue;
                return sign * (diff > 0.0 ? 1 : diff < 0.0 ? -1 : 0);
            }
        };
        new Comparator() {
            private final boolean useY;
            private int sign = 1;

            {
                useY = false;
            }

            public final int compare(Object o, Object o1) {
                Segment first = (Segment) o;
                Segment second = (Segment) o1;
                LayoutGraph graph = (LayoutGraph) first.owner;
                double firstValue;
                double secondValue;
                if (useY) {
                    firstValue = graph.yOf(first.end);
                    secondValue = graph.yOf(second.end);
                } else {
                    firstValue = graph.xOf(first.end);
                    secondValue = graph.xOf(second.end);
                }
                double diff = firstValue - secondValue;
                return sign * (diff > 0.0 ? 1 : diff < 0.0 ? -1 : 0);
            }
        };
    }

    // ---- constructors ----

    public TreeLayout() {
        // Defaults: direction 0 (children along x), alignment 2 (the default switch case), mode 1
        // (two bend points per edge) and both spacings 40.
        this((byte) 0, (byte) 2, (byte) 1, 40.0, 40.0);
    }

    private TreeLayout(byte dir, byte alignment, byte mode, double spaceX, double spaceY) {
        this.direction = dir;
        this.alignment = alignment;
        this.mode      = mode;
        this.spacingX  = spaceX;
        this.spacingY  = spaceY;
    }

    /**
     * Shallow copy through Object.clone; the fields declared in this class are all primitives.
     * Because the class implements Cloneable, the catch only rethrows the exception's text as an
     * unchecked exception.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch(CloneNotSupportedException e) {
            throw new RuntimeException(e.toString());
        }
    }

    // ---- public accessors ----

    public final byte getDirection() {
        // In mode 3 the real direction is masked with -2, which is also one of the two codes for
        // which alignChild returns without moving anything.
        return (mode == 3) ? (byte) -2 : direction;
    }

    // ---- core traversal ----

    /**
     * Lines up the children of node next to each other, aligns the node's box
     * against them and returns the combined box.
     */
    public final Box2 computeResult(GraphNode node, byte code) {
        Box2 result;

        // The parent bounds are fetched before any shifting and are used only at the end, by
        // alignChild.
        Bounds bounds = context.boundsOf(node);

        if (node.outCount == 0) {
            // Leaf: its own box is the result.
            result = getNodeShape(node);
        } else {
            // bbox is read from the node shape before the node is shifted, and the alignment
            // switch measures its offsets against it.
            Box2 treeBox = getNodeShape(node);
            Rectangle2D bbox = treeBox.getBounds();
            // Collects the subtree shapes: the first one becomes rootline itself and later ones
            // are appended to it, so rootline spans all children.
            Box2 rootline = null;
            final double dx;
            final double dy;

            // Direction 0 or 2 takes the else branch; 1, 3 and any other value take this one.
            if (direction != 2 && direction != 0) {
                // Children are stacked along the y axis.
                Range  rootRange    = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, 0.0);
                // Contour of the far side of the children placed so far. It stays null until the
                // first child is placed, and that child's side seeds it.
                Range  storedRange  = null;
                double meanCenterY  = 0;
                int    k            = 0;

                // With an even child count the two middle children are averaged.
                int centerChild = (node.outCount % 2 == 1) ? (node.outCount - 1) / 2 : (node.outCount / 2 - 1);
                boolean evenCount = (node.outCount % 2 == 0);
                // Direction 1 sets the node against one side of the rootRange line and the
                // children against the other; other values here swap the two sides.
                boolean leftEdge  = (direction == 1);

                // The node and each child are moved half of spacingY away from the rootRange line,
                // in opposite directions.
                if (leftEdge) {
                    double gap = -rootRange.gap(treeBox.getSide(3));
                    treeBox.shift(gap + spacingY * 0.5, 0.0);
                } else {
                    double gap = treeBox.getSide(1).gap(rootRange);
                    treeBox.shift(gap - spacingY * 0.5, 0.0);
                }

                for (Segment e = node.outHead; e != null; e = e.nextOut, ++k) {
                    Box2 subArr = getSubtreeShape(e.end);
                    if (leftEdge) {
                        double gap = subArr.getSide(1).gap(rootRange);
                        subArr.shift(gap - spacingY * 0.5, 0.0);
                    } else {
                        double gap = -rootRange.gap(subArr.getSide(3));
                        subArr.shift(gap + spacingY * 0.5, 0.0);
                    }
                    subArr.setCorners(subArr.getX(), subArr.getY(), 0.0, subArr.getY());

                    // The first child seeds the contour. Each later child is moved along y by the
                    // gap storedRange reports to its near side plus spacingX, and the contour then
                    // grows by that child's far side, so every sibling lands past the ones before
                    // it.
                    if (storedRange == null) {
                        storedRange = subArr.getSide(2);
                    } else {
                        subArr.shift(0.0, -storedRange.gap(subArr.getSide(0)) + spacingX);
                        storedRange.extend(subArr.getSide(2));
                    }
                    if (rootline == null) {
                        rootline = subArr;
                    } else {
                        rootline.append(subArr);
                    }
                    // meanCenterY ends as the y of the middle child, or as the mean of the two
                    // middle children's y for an even count; middle children at y 10 and 30 give
                    // 20.
                    if (evenCount) {
                        if (k == centerChild) {
                            meanCenterY = subArr.getY();
                        } else if (k == centerChild + 1) {
                            meanCenterY = (meanCenterY + subArr.getY()) * 0.5;
                        }
                    } else {
                        if (k == centerChild) {
                            meanCenterY = subArr.getY();
                        }
                    }
                    // The edge path is emptied here and rebuilt later by applyChildOffset, once
                    // all children have been placed.
                    clearEdgePath(e);
                }

                // Moves the node box only along y. Case 3 centers the box on the middle child or
                // children, cases 0 and 5 add a spacingX margin, and the default uses the midpoint
                // of rootline's center and bottom. For example, center 50, bottom 90 and a bbox
                // center of 20 give dy = 70 - 20 = 50.
                switch (alignment) {
                    case 0: dy = rootline.getBottom()  - bbox.getMaxY() - spacingX; dx = 0; break;
                    case 1: dy = rootline.getBottom()  - bbox.getY();       dx = 0; break;
                    case 3: dy = meanCenterY - bbox.getCenterY(); dx = 0; break;
                    case 4: dy = rootline.getCenterY() - bbox.getMaxY(); dx = 0; break;
                    case 5: dy = rootline.getCenterY() - bbox.getMinY() + spacingX; dx = 0; break;
                    default:
                        dy = (rootline.getCenterY() + rootline.getBottom()) * 0.5 - bbox.getCenterY(); dx = 0; break;
                }

                treeBox.shift(dx, dy);

            } else {
                // Children are lined up along the x axis.

                double treeX1      = Double.MAX_VALUE;
                double treeX2      = -Double.MAX_VALUE;
                Range  rootRange   = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, 0.0);
                Range  storedRange = null;
                double meanCenterX = 0;
                int    k           = 0;
                // Direction 0 puts the node against one side of the rootRange line and the
                // children against the other; direction 2 swaps the sides.
                boolean upper      = (direction == 0);

                // Same middle-child rule as the other branch: 3 children give index 1, and 6
                // children give indices 2 and 3.
                int centerKid = (node.outCount % 2 == 1) ? (node.outCount - 1) / 2 : (node.outCount / 2 - 1);
                boolean evenCount = (node.outCount % 2 == 0);

                // Here the node and children each move half of spacingX away from the line along
                // y.
                if (upper) {
                    treeBox.shift(0.0, treeBox.getSide(2).gap(rootRange)  - spacingX * 0.5);
                } else {
                    treeBox.shift(0.0, -rootRange.gap(treeBox.getSide(0))       + spacingX * 0.5);
                }

                for (Segment e = node.outHead; e != null; e = e.nextOut, ++k) {
                    Box2 subArr = getSubtreeShape(e.end);
                    if (upper) {
                        subArr.shift(0.0, -rootRange.gap(subArr.getSide(0))       + spacingX * 0.5);
                    } else {
                        subArr.shift(0.0,  subArr.getSide(2).gap(rootRange)  - spacingX * 0.5);
                    }

                    subArr.setCorners(subArr.getX(), subArr.getY(), subArr.getX(), 0.0);

                    // Siblings are packed along x, each moved past the contour by its gap plus
                    // spacingY, and the contour grows by each child's far side.
                    if (storedRange == null) {
                        storedRange = subArr.getSide(1);
                    } else {
                        subArr.shift(-storedRange.gap(subArr.getSide(3)) + spacingY, 0.0);
                        storedRange.extend(subArr.getSide(1));
                    }
                    treeX1 = Math.min(treeX1, subArr.getX());
                    treeX2 = Math.max(treeX2, subArr.getX());

                    if (rootline == null) {
                        rootline = subArr;
                    } else {
                        rootline.append(subArr);
                    }

                    if (evenCount) {
                        if (k == centerKid) {
                            meanCenterX = subArr.getX();
                        } else if (k == centerKid + 1) {
                            meanCenterX = (meanCenterX + subArr.getX()) * 0.5;
                        }
                    } else {
                        if (k == centerKid) {
                            meanCenterX = subArr.getX();
                        }
                    }
                    clearEdgePath(e);
                }

                // Mirrors the y switch on the x axis, with spacingY margins in cases 0 and 5. For
                // example, with alignment 1, a rootline right edge of 200 and a bbox x of 50 give
                // dx = 150, which puts the box's x on that edge.
                switch (alignment) {
                    case 0: dx = rootline.getRight()   - bbox.getMaxX() - spacingY; dy = 0; break;
                    case 1: dx = rootline.getRight()   - bbox.getX();       dy = 0; break;
                    case 3: dx = meanCenterX - bbox.getCenterX(); dy = 0; break;
                    case 4: dx = rootline.getCenterX() - bbox.getMaxX(); dy = 0; break;
                    case 5: dx = rootline.getCenterX() - bbox.getMinX() + spacingY; dy = 0; break;
                    default:
                        dx = (rootline.getCenterX() + rootline.getRight()) * 0.5 - bbox.getCenterX(); dy = 0; break;
                }

                treeBox.shift(dx, dy);
            }

            // The node box becomes the result and absorbs rootline. The child edges get their bend
            // points only now, after every child has been placed.
            result = treeBox;
            result.append(rootline);
            for (Segment e = node.outHead; e != null; e = e.nextOut) {
                applyChildOffset(getSubtreeShape(e.end), e);
                result.attachEdge(context, e);
            }
        }
        // Only a node with an incoming edge is aligned against its parent's bounds; a node without
        // one keeps its position.
        if (node.inHead != null) {
            context.edgePath(node.inHead);
            alignChild(context, bounds, result, node.inHead, code);
        }
        return result;
    }

    // ---- helpers ----

    /**
     * Moves the box next to the parent's bounds, depending on the layout
     * direction, the given side code and the direction of the incoming edge.
     */
    private void alignChild(LayoutGraph tree, Bounds pBox, Box2 parent, Segment edge, byte dir) {
        // Codes -2 and -1 return before anything moves and before commit is called.
        if (dir == -2 || dir == -1) { return; }
        PortConstraint d = PortConstraint.between(tree, edge);
        // Without a port constraint between tree and edge, the constraint for code 0 is used
        // instead.
        if (d == null) { d = PortConstraint.fromCode((byte) 0); }

        final double midX = pBox.getX1() + pBox.getX2();
        final double midY = pBox.getY1() + pBox.getY2();
        // Half and quarter spacings serve as clearances: the ...Y values offset x coordinates and
        // the ...X values offset y coordinates.
        final double halfArrowX = spacingX * 0.5;
        final double halfArrowY = spacingY * 0.5;
        final double quarterArrowX = spacingX * 0.25;
        final double quarterArrowY = spacingY * 0.25;

        // The outer switch is on layout direction and the inner one on dir. Within each inner case
        // the side checks run in order, so only the first matching side moves the box. Where a
        // branch calls setPosition twice, the second call reads the box's coordinates as left by
        // the first.
        switch (direction) {
            case 0: {
                switch (dir) {
                    case 0:
                        if (d.isRight())      { parent.setPosition(midX + halfArrowY, parent.getY()); }
                        else if (d.isBelow()) { parent.setPosition(parent.getX(), midY + quarterArrowX); parent.setPosition(pBox.getX1() - halfArrowY, parent.getY()); }
                        else if (d.isLeft())  { parent.setPosition(pBox.getX1() - halfArrowY, parent.getY()); }
                        break;
                    case 1:
                        if      (d.isAbove()) { parent.setPosition(parent.getX(), pBox.getY1() - halfArrowX); }
                        else if (d.isBelow()) { parent.setPosition(parent.getX(), midY + quarterArrowX); }
                        else if (d.isLeft())  { parent.setPosition(pBox.getX1() - halfArrowY, parent.getY()); parent.setPosition(parent.getX(), parent.getBottom() - halfArrowX); }
                        break;
                    case 2:
                    case 3:
                        if      (d.isRight()) { parent.setPosition(midX + halfArrowY, parent.getY()); parent.setPosition(parent.getX(), parent.getBottom() - halfArrowX); }
                        else if (d.isAbove()) { parent.setPosition(parent.getX(), pBox.getY1()        - halfArrowX); }
                        else if (d.isBelow()) { parent.setPosition(parent.getX(), midY        + quarterArrowX); }
                        // After the side-specific move, dir 2 applies two more moves relative to
                        // the box's current right edge; the second also sets y to the box's center
                        // y.
                        if (dir == 2) { parent.setPosition(parent.getRight() - halfArrowY, parent.getY()); parent.setPosition(parent.getRight() - halfArrowY, parent.getCenterY()); }
                        break;
                }
                break;
            }

            case 1: {
                switch (dir) {
                    case 0:
                    case 3:
                        if      (d.isRight()) { parent.setPosition(parent.getCenterX() + halfArrowY, parent.getY()); }
                        else if (d.isBelow()) { parent.setPosition(parent.getX(), midY + halfArrowX); parent.setPosition(parent.getCenterX() + halfArrowY, parent.getY()); }
                        else if (d.isLeft())  { parent.setPosition(pBox.getX1() - quarterArrowY, parent.getY()); }
                        // After the side-specific move, dir 3 applies two more moves relative to
                        // the box's current bottom; the second also sets x to the box's right
                        // edge.
                        if (dir == 3) { parent.setPosition(parent.getX(), parent.getBottom() - halfArrowX); parent.setPosition(parent.getRight(), parent.getBottom() - halfArrowX); }
                        break;
                    case 1:
                        if      (d.isAbove()) { parent.setPosition(parent.getX(), pBox.getY1() - halfArrowX); }
                        else if (d.isBelow()) { parent.setPosition(parent.getX(), midY + halfArrowX); }
                        else if (d.isLeft())  { parent.setPosition(pBox.getX1() - quarterArrowY, parent.getY()); parent.setPosition(parent.getX(), pBox.getY1() - halfArrowX); }
                        break;
                    case 2:
                        if      (d.isRight()) { parent.setPosition(parent.getCenterX() + halfArrowY, parent.getY()); }
                        else if (d.isAbove()) { parent.setPosition(parent.getX(), pBox.getY1() - halfArrowX); parent.setPosition(parent.getCenterX() + halfArrowY, parent.getY()); }
                        else if (d.isLeft())  { parent.setPosition(pBox.getX1() - quarterArrowY, parent.getY()); }
                        break;
                }
                break;
            }

            case 2: {
                switch (dir) {
                    case 0:
                    case 3:
                        if      (d.isRight()) { parent.setPosition(midX + halfArrowY, parent.getY()); parent.setPosition(parent.getX(), parent.getCenterY() + halfArrowX); }
                        else if (d.isAbove()) { parent.setPosition(parent.getX(), pBox.getY1() - quarterArrowX); }
                        else if (d.isBelow()) { parent.setPosition(parent.getX(), midY + halfArrowX); }
                        // After the side-specific move, dir 0 applies two more moves relative to
                        // the box's current right edge; the second also sets y to the box's
                        // bottom.
                        if (dir == 0) { parent.setPosition(parent.getRight() - halfArrowY, parent.getY()); parent.setPosition(parent.getRight() - halfArrowY, parent.getBottom()); }
                        break;
                    case 1:
                        if      (d.isAbove()) { parent.setPosition(parent.getX(), pBox.getY1() - quarterArrowX); }
                        else if (d.isBelow()) { parent.setPosition(parent.getX(), parent.getCenterY() + halfArrowX); }
                        else if (d.isLeft())  { parent.setPosition(pBox.getX1() - halfArrowY, parent.getY()); parent.setPosition(parent.getX(), parent.getCenterY() + halfArrowX); }
                        break;
                    case 2:
                        if      (d.isRight()) { parent.setPosition(midX + halfArrowY, parent.getY()); }
                        else if (d.isAbove()) { parent.setPosition(parent.getX(), pBox.getY1() - quarterArrowX); parent.setPosition(pBox.getX1() - halfArrowY, parent.getY()); }
                        else if (d.isLeft())  { parent.setPosition(pBox.getX1() - halfArrowY, parent.getY()); }
                        break;
                }
                break;
            }

            case 3: {
                switch (dir) {
                    case 0:
                    case 1:
                        if      (d.isRight()) { parent.setPosition(midX + quarterArrowY, parent.getY()); }
                        else if (d.isBelow()) { parent.setPosition(parent.getX(), midY + halfArrowX); parent.setPosition(parent.getRight() - halfArrowY, parent.getY()); }
                        else if (d.isLeft())  { parent.setPosition(pBox.getX1() - halfArrowY, parent.getY()); }
                        // After the side-specific move, dir 1 applies two more moves relative to
                        // the box's current bottom; the second also sets x to the box's center x.
                        if (dir == 1) { parent.setPosition(parent.getX(), parent.getBottom() - halfArrowX); parent.setPosition(parent.getCenterX(), parent.getBottom() - halfArrowX); }
                        break;
                    case 2:
                        if      (d.isRight()) { parent.setPosition(midX + quarterArrowY, parent.getY()); }
                        else if (d.isAbove()) { parent.setPosition(parent.getX(), pBox.getY1() - halfArrowX); parent.setPosition(parent.getRight() - halfArrowY, parent.getY()); }
                        else if (d.isLeft())  { parent.setPosition(parent.getRight() - quarterArrowY, parent.getY()); }
                        break;
                    case 3:
                        if      (d.isAbove()) { parent.setPosition(parent.getX(), pBox.getY1() - halfArrowX); }
                        else if (d.isBelow()) { parent.setPosition(parent.getX(), midY + halfArrowX); }
                        else if (d.isRight()) { parent.setPosition(midX + quarterArrowY, parent.getY()); parent.setPosition(parent.getX(), pBox.getY1() - halfArrowX); }
                        break;
                }
                break;
            }
        }
        // commit runs for every code other than -2 and -1, even when no case matched and nothing
        // moved, for example with direction 4.
        parent.commit();
    }

    /**
     * Empties the edge's path in place, as held by the context; applyChildOffset refills it later.
     */
    private void clearEdgePath(Segment edge) {
        PointList2 path;
        path = context.edgePath(edge);
        path.clear();
    }

    private void applyChildOffset(Box2 box, Segment edge) {
        // Mode 3 returns before clearing the path or calling setPath, so the edge keeps the empty
        // path that clearEdgePath left.
        if (mode == 3) {
            return;
        }
        PointList2 path = context.edgePath(edge);
        path.clear();
        switch (mode) {
            // Mode 1 adds two points at 0 on the cross axis, going from the anchor's coordinate to
            // the box's. When stacking along y, an anchor y of 15 and a box y of 60 give (0,15)
            // and (0,60).
            case 1: {
                DoublePoint hookPoint = context.anchorOf(edge);
                if (direction != 2 && direction != 0) {
                    path.addPoint(0.0, hookPoint.yValue);
                    path.addPoint(0.0, box.getY());
                } else {
                    path.addPoint(hookPoint.xValue, 0.0);
                    path.addPoint(box.getX(), 0.0);
                }
                break;
            }
            // Mode 2 adds a single corner point that combines the anchor's coordinate on one axis
            // with the box's coordinate on the other.
            case 2: {
                DoublePoint hookPoint = context.anchorOf(edge);
                if (direction != 2 && direction != 0) {
                    path.addPoint(hookPoint.xValue, box.getY());
                } else {
                    path.addPoint(box.getX(), hookPoint.yValue);
                }
                break;
            }
            // Any other mode leaves the path empty but still hands it to the box.
            default:
                break;
        }
        box.setPath(path);
    }

}
