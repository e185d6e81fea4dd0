/*
 * Draws a selectable connection figure that can show a CountBadge at its midpoint and has three
 * handle zones around that point. refresh reads the badge index, the neighbor flags and the value
 * type from the ColorMapper and turns the value type into an arrow mode; setMode maps that mode to
 * an arrow scale and a start style. hitTest records which handle zone a point falls in, and
 * getTitle returns that name. The handle shapes are built lazily from the midpoint and the segment
 * scale, and clearCaches drops them so they are rebuilt on next use.
 */
package unnamed;

import com.lorrerel.FuzzyBoolean;
import com.lorrerel.graphics.ColorRGB;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public final class SelectableTransition extends AbstractGradientFigure {
    /**
     * Null means no badge; setIndex invalidates the figure only when the value actually changes.
     */
    private Integer index;
    /**
     * Name of the handle zone found by the last hitTest; null when the body or nothing was hit.
     */
    private String hitPart;
    private ColorRGB accentColor;
    private boolean hasPredecessor;
    private boolean hasSuccessor;
    private Shape splitShape;
    private Shape predecessorShape;
    private Shape successorShape;
    /**
     * Cleared by interpolate between endpoints whose badge states differ; true from construction
     * and again at t of exactly 0 or 1.
     */
    private boolean drawable;

    public SelectableTransition(final EntityId id, final SegmentList segments, final ColorMapper colorMapper) {
        super(id, segments, colorMapper);
        final Object porVal = colorMapper.getValue(id);
        final ShapeStyle style;
        // The start style follows the value type: a FuzzyBoolean gets an arrow, any Number gets a
        // wedge, and any other value, null included, gets no start style.
        if (porVal instanceof FuzzyBoolean) {
            style = ShapeStyle.ARROW;
        } else if (porVal instanceof Number) {
            style = ShapeStyle.WEDGE;
        } else {
            style = null;
        }
        setStartStyle(style);
        drawable = true;
    }

    @Override
    public final boolean isGroup() {
        return true;
    }

    private boolean shapesReady() {
        return splitShape != null && predecessorShape != null && successorShape != null;
    }

    @Override
    public final void clearCaches(final boolean forSelectionStateChange) {
        super.clearCaches(forSelectionStateChange);
        splitShape = null;
        predecessorShape = null;
        successorShape = null;
    }

    @Override
    public final void paintExtras(final Graphics2D g) {
        drawBadge(g);
    }

    private boolean hasIndex() {
        return index != null;
    }

    private boolean canDraw() {
        // The badge shows only while the index is set and the figure has neither a predecessor nor
        // a successor.
        return drawable && index != null && !hasNeighbors();
    }

    private boolean setIndex(final Integer index) {
        boolean changed = false;
        if (ColorUtil.isNotEqual(index, this.index)) {
            this.index = index;
            invalidate();
            changed = true;
        }
        return changed;
    }

    private void drawBadge(final Graphics2D g) {
        if (canDraw()) {
            CountBadge.paintBadgeAt(g, getMidpoint(), index);
        }
    }

    public final boolean containsPoint3(final Point2 point) {
        if (canDraw()) {
            final Rect badgeRect;
            badgeRect = CountBadge.placeBadge(getMidpoint(), index);
            return badgeRect.contains(point);
        }
        return false;
    }

    private boolean hasNeighbors() {
        return hasPredecessor || hasSuccessor;
    }

    @Override
    public final boolean setMode(final ArrowDirection direction) {
        boolean changed;
        // Scale and style change only when the superclass reports a new mode, so passing the same
        // direction again does nothing here.
        if (changed = super.setMode(direction)) {
            final double arrowSize;
            final ShapeStyle style;
            switch (direction) {
                case FORWARD_DOUBLE:
                    arrowSize = 1.3;
                    style = ShapeStyle.WEDGE;
                    break;
                case FORWARD_FUZZY_BOOLEAN:
                    arrowSize = 1.3;
                    style = ShapeStyle.ARROW;
                    break;
                case BACK:
                    arrowSize = 2.2;
                    style = ShapeStyle.ARROW;
                    break;
                default:
                    arrowSize = 1.3;
                    style = ShapeStyle.ARROW;
                    break;
            }
            setArrowScale(arrowSize);
            setStartStyle(style);
        }
        return changed;
    }

    @Override
    public final Rect getFrame() {
        return super.getFrame().union(CountBadge.placeBadge(getMidpoint(), index));
    }

    @Override
    public final boolean refresh() {
        boolean changed = super.refresh();
        final EntityId id = (EntityId)owner;
        final ColorMapper colorMapper = mapping;
        // The returned flag ORs every change. With an unchanged index and an unchanged mode, a
        // figure that gains its first predecessor still returns true, because its neighbor state
        // went from none to some.
        changed |= setIndex(colorMapper.indexOf(id));
        final boolean hadNeighbors = hasPredecessor || hasSuccessor;
        hasPredecessor = colorMapper.hasPredecessor(id);
        hasSuccessor = colorMapper.hasSuccessor;
        changed |= (hasPredecessor || hasSuccessor) != hadNeighbors;
        ArrowDirection direction = null;
        final Object value = colorMapper.getValue(id);
        if (value != null) {
            // FuzzyBoolean is matched exactly and any Number means FORWARD_DOUBLE. A non-null value
            // of another type leaves the direction null, while a null value means BACK.
            final Class valueType = value.getClass();
            if (valueType.equals(FuzzyBoolean.class)) {
                direction = ArrowDirection.FORWARD_FUZZY_BOOLEAN;
            } else if (value instanceof Number) {
                direction = ArrowDirection.FORWARD_DOUBLE;
            }
        } else {
            direction = ArrowDirection.BACK;
        }
        changed |= setMode(direction);
        return changed;
    }

    @Override
    public final void interpolate(final DrawableElement element0, final DrawableElement element1, final double t) {
        super.interpolate(element0, element1, t);
        final SelectableTransition t0 = (SelectableTransition)element0;
        final SelectableTransition t1 = (SelectableTransition)element1;
        final ArrowDirection mode0 = t0.mode;
        final ArrowDirection mode1 = t1.mode;
        // The switch is discrete at t of 0.5: t of 0.4 takes the index, mode and neighbor flags
        // from element0, while t of 0.5 takes them from element1.
        setIndex(t < 0.5 ? t0.index : t1.index);
        if (t < 0.5) {
            setMode(mode0);
            hasPredecessor = t0.hasPredecessor;
            hasSuccessor = t0.hasSuccessor;
        } else {
            setMode(mode1);
            hasPredecessor = t1.hasPredecessor;
            hasSuccessor = t1.hasSuccessor;
        }
        final boolean canDraw0 = t0.hasIndex() && !t0.hasNeighbors();
        final boolean canDraw1 = t1.hasIndex() && !t1.hasNeighbors();
        // Between the ends, the badge stays only when both endpoints could show one. At exactly 0
        // or 1, drawable is true and canDraw again decides by index and neighbors.
        drawable = (canDraw0 && canDraw1) || t == 0.0 || t == 1.0;
    }

    @Override
    public final boolean hitTest(final Point2 point) {
        hitPart = null;
        // A hit on the figure itself wins and leaves hitPart null; BACK mode has no handle zones.
        if (isHit(point)) {
            return true;
        } else if (mode == ArrowDirection.BACK) {
            return false;
        } else {
            // Each zone is a circle of radius 12 (144 is 12 squared) around the midpoint or around
            // a point 12 scale units before or after it. The zones are tried in order, so overlaps
            // go to predecessor, then successor, then split. With scale (1, 0) and midpoint (100,
            // 50), the point (90, 55) gives dx 2 and dy 5; 29 is at most 144, so the predecessor
            // zone is hit.
            final Point2 origin = getMidpoint();
            final Size scale = segments.nearestLocation();
            double dx = point.x - (origin.x - scale.width * 12.0);
            double dy = point.y - (origin.y - scale.height * 12.0);
            if (dx * dx + dy * dy <= 144.0) {
                hitPart = "predecessor";
                return true;
            }
            dx = point.x - (origin.x + scale.width * 12.0);
            dy = point.y - (origin.y + scale.height * 12.0);
            if (dx * dx + dy * dy <= 144.0) {
                hitPart = "successor";
                return true;
            }
            dx = point.x - origin.x;
            dy = point.y - origin.y;
            if (dx * dx + dy * dy <= 144.0) {
                hitPart = "split";
                return true;
            }
            return false;
        }
    }

    @Override
    public final String getTitle() {
        return hitPart;
    }

    /**
     * cw and ch run along the scale direction, and ow and oh run across it at twice the length.
     * With scale (1, 0) and origin (0, 0), split is the rectangle with corners (6, 12), (-6, 12),
     * (-6, -12) and (6, -12). Predecessor is the triangle from the two left corners to the tip
     * (-24, 0), and successor the triangle from the two right corners to (24, 0).
     */
    private void buildShapes() {
        final Point2 origin = getMidpoint();
        final Size scale = segments.nearestLocation();
        final double cw = 6.0 * scale.width;
        final double ch = 6.0 * scale.height;
        final double ow = -12.0 * scale.height;
        final double oh = 12.0 * scale.width;
        GeneralPath splitShape, predecessorShape, successorShape;
        (splitShape = new GeneralPath()).moveTo((float)(origin.x + cw + ow), (float)(origin.y + ch + oh));
        splitShape.lineTo((float)(origin.x - cw + ow), (float)(origin.y - ch + oh));
        splitShape.lineTo((float)(origin.x - cw - ow), (float)(origin.y - ch - oh));
        splitShape.lineTo((float)(origin.x + cw - ow), (float)(origin.y + ch - oh));
        splitShape.lineTo((float)(origin.x + cw + ow), (float)(origin.y + ch + oh));
        this.splitShape = splitShape;
        (predecessorShape = new GeneralPath()).moveTo((float)(origin.x - cw + ow), (float)(origin.y - ch + oh));
        predecessorShape.lineTo((float)(origin.x - 4.0 * cw), (float)(origin.y - 4.0 * ch));
        predecessorShape.lineTo((float)(origin.x - cw - ow), (float)(origin.y - ch - oh));
        predecessorShape.lineTo((float)(origin.x - cw + ow), (float)(origin.y - ch + oh));
        this.predecessorShape = predecessorShape;
        (successorShape = new GeneralPath()).moveTo((float)(origin.x + cw + ow), (float)(origin.y + ch + oh));
        successorShape.lineTo((float)(origin.x + cw - ow), (float)(origin.y + ch - oh));
        successorShape.lineTo((float)(origin.x + 4.0 * cw), (float)(origin.y + 4.0 * ch));
        successorShape.lineTo((float)(origin.x + cw + ow), (float)(origin.y + ch + oh));
        this.successorShape = successorShape;
    }

    @Override
    public final Rect createShadowFrame() {
        // Builds all three shapes when any is missing; the frame is the union of their bounds.
        if (!shapesReady()) {
            buildShapes();
        }
        final Rectangle2D bounds = splitShape.getBounds2D();
        bounds.add(predecessorShape.getBounds2D());
        bounds.add(successorShape.getBounds2D());
        return new Rect(bounds);
    }

    @Override
    public final Shape createHighlightShape() {
        if (!shapesReady()) {
            buildShapes();
        }
        // Picks by the inherited label rather than hitPart: "split" and "predecessor" select their
        // own shapes, and any other label selects the successor shape.
        final String label = this.label;
        if (label.equals("split")) {
            return splitShape;
        } else if (label.equals("predecessor")) {
            return predecessorShape;
        } else {
            return successorShape;
        }
    }

    @Override
    public final void setOutlineColor(final ColorRGB color) {
        super.setOutlineColor(color);
        final ColorRGB newAccentColor;
        // The accent is the outline color darkened by half, set only while EditorWindow reports
        // the bottom pane collapsed. Otherwise it is null and paintOutline adds no dot.
        newAccentColor = color != null && EditorWindow.isBottomPaneCollapsed() ? color.darken(0.5) : null;
        if (ColorUtil.isNotEqual(newAccentColor, accentColor)) {
            accentColor = newAccentColor;
        }
    }

    @Override
    public final void paintOutline(final Graphics2D g) {
        if (hasOutline()) {
            super.paintOutline(g);
            // Drawn after the normal outline, so the filled circle of radius 5 at the midpoint
            // sits on top of it.
            if (accentColor != null) {
                ShapeUtil.saveAndSetColor(g, accentColor);
                ShapeUtil.fillCircle(g, getMidpoint(), 5.0);
            }
        }
    }
}
