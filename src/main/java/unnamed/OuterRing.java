/*
 * A rounded-rectangle element whose fill, stroke and outline shapes each use a corner diameter
 * that grows with the widths lying outside it.
 */
package unnamed;

import java.awt.Shape;

public class OuterRing extends RectElement {
    public double radius;

    public OuterRing(Canvas model, Rect frame, double radius) {
        super(model, frame);
        this.radius = radius;
    }

    @Override
    public final Shape createShape() {
        double diameter = this.radius * 2.0D;
        Rect outer = this.frame.inset(-0.5D);
        return ShapeUtil.roundRect(outer, diameter);
    }

    @Override
    public final Shape createStrokeShape() {
        // For example, radius 3 with strokeWidth 2 gives diameter (3 + 2) * 2 = 10 for the stroke;
        // an outlineWidth of 1 then gives 12 for the outline.
        double diameter = (this.radius + this.strokeWidth) * 2.0D;
        Rect outer = this.getOuterFrame().inset(-0.5D);
        return ShapeUtil.roundRect(outer, diameter);
    }

    @Override
    public final Shape createOutlineShape() {
        double diameter = ((this.radius + this.strokeWidth) + this.outlineWidth) * 2.0D;
        Rect outer = this.getOutlineFrame().inset(-0.5D);
        return ShapeUtil.roundRect(outer, diameter);
    }
}
