/*
 * Base for connector elements drawn as a stroked path between a start and an end Canvas, with an
 * optional ShapeStyle for each end. Subclasses supply the head and tail positions and the distance
 * from a point to the path. Hit testing, bounds and all areas here are built from those and from
 * getStrokeShape(), because createShape() yields no fill shape. paint() runs outline, highlight,
 * stroke and extras in that order between applyAlpha and restoreAlpha, which share the
 * savedComposite field.
 */
package unnamed;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;

public abstract class AbstractConnector extends DrawableElement {
    public Canvas startPoint;
    public Canvas endPoint;
    public ShapeStyle startStyle;
    public ShapeStyle endStyle;
    /**
     * Composite that was on the Graphics2D before applyAlpha changed it; null means there is
     * nothing to put back.
     */
    private Composite savedComposite;

    public AbstractConnector(Canvas layer) {
        super(layer);
        this.savedComposite = null;
    }

    /**
     * Each of the four setters stores its value and then calls invalidate(), so a new endpoint or
     * style is handled like any other change to the element.
     */
    public final void setStartPoint(Canvas point) {
        this.startPoint = point;
        this.invalidate();
    }

    public final void setEndPoint(Canvas point) {
        this.endPoint = point;
        this.invalidate();
    }

    public final void setStartStyle(ShapeStyle style) {
        this.startStyle = style;
        this.invalidate();
    }

    public final void setEndStyle(ShapeStyle style) {
        this.endStyle = style;
        this.invalidate();
    }

    public final void setStrokeWidth2(double width) {
        this.setStrokeWidth(width);
    }

    @Override
    public boolean isHit(Point2 point) {
        // The bound is inclusive: a point 6.0 from the path is a hit, and one at 6.01 is not.
        return this.distanceTo(point) <= 6.0;
    }

    public abstract Point2 getHeadPosition();

    public abstract Point2 getTailPosition();

    public final EditorRegion hitTest2(Point2 point) {
        // Head is tested before tail, each with a strict radius of 10. On a short connector, a
        // point 4 from the head and 8 from the tail therefore gives HEAD, and BODY still needs the
        // 6.0 isHit bound.
        if (this.getHeadPosition().distance(point) < 10.0) {
            return EditorRegion.HEAD;
        } else if (this.getTailPosition().distance(point) < 10.0) {
            return EditorRegion.TAIL;
        } else {
            return this.isHit(point) ? EditorRegion.BODY : EditorRegion.NONE;
        }
    }

    @Override
    public final boolean hasOutlineOnly() {
        return true;
    }

    @Override
    public final boolean supportsAlpha() {
        return false;
    }

    @Override
    public final boolean isCacheable() {
        return false;
    }

    @Override
    public final Shape createShape() {
        return null;
    }

    public abstract double distanceTo(Point2 point);

    @Override
    public final Rect createOuterFrame() {
        return new Rect(this.getStrokeShape().getBounds2D());
    }

    @Override
    public final Area createStrokeArea() {
        return new Area(this.getStrokeShape());
    }

    @Override
    public final Area createOutlineArea() {
        return new Area(this.getOutlineShape());
    }

    public final void applyAlpha(Graphics2D g2) {
        double opacity;
        // At full opacity the composite is left alone and savedComposite stays null, so the
        // matching restoreAlpha does nothing.
        if ((opacity = this.opacity) < 1.0) {
            this.savedComposite = g2.getComposite();
            g2.setComposite(ShapeUtil.alphaComposite(opacity));
        }

    }

    public final void restoreAlpha(Graphics2D g2) {
        if (this.savedComposite != null) {
            g2.setComposite(this.savedComposite);
            this.savedComposite = null;
        }

    }

    @Override
    public void paint(Graphics2D g2, boolean enabled) {
        this.applyAlpha(g2);
        this.paintOutline(g2);
        this.paintHighlight(g2);
        this.paintStroke(g2);
        this.paintExtras(g2);
        this.restoreAlpha(g2);
    }

    public void paintOutline(Graphics2D g2) {
        if (this.hasOutline()) {
            ShapeUtil.setColor(g2, this.outlineColor);
            g2.fill(this.getOutlineArea());
        }

    }

    public final void paintHighlight(Graphics2D g2) {
        if (this.hasHighlight()) {
            ShapeUtil.setColor(g2, this.highlightColor);
            g2.fill(this.getHighlightArea());
        }

    }

    public final void paintStroke(Graphics2D g2) {
        if (this.hasStroke()) {
            ShapeUtil.setColor(g2, this.blendColorDefault(this.strokeColor));
            g2.fill(this.getStrokeShape());
        }

    }

    public void paintExtras(Graphics2D g2) {
    }

    @Override
    public DrawableElement cloneWithText(DrawableElement source) {
        // The clone receives the source's endpoint references rather than copies, so both elements
        // share the same Canvas objects.
        AbstractConnector result = (AbstractConnector)super.cloneWithText(source);
        AbstractConnector src = (AbstractConnector)source;
        result.setEndPoint(src.endPoint);
        result.setStartPoint(src.startPoint);
        return result;
    }
}
