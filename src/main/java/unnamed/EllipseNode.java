/*
 * Draws a rectangle element as an ellipse: each shape method takes a different frame (frame, outer
 * frame or outline frame), passes it through inset(-0.5), and fits an Ellipse2D to the resulting
 * origin and size.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

public class EllipseNode extends RectElement {
    public EllipseNode(Canvas canvas, Rect frame) {
        super(canvas, frame);
    }

    @Override
    public final Shape createShape() {
        Rect rect = frame.inset(-0.5);
        return new Ellipse2D.Double(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
    }

    @Override
    public final Shape createStrokeShape() {
        Rect rect = getOuterFrame().inset(-0.5);
        return new Ellipse2D.Double(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
    }

    @Override
    public final Shape createOutlineShape() {
        Rect rect = getOutlineFrame().inset(-0.5);
        return new Ellipse2D.Double(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
    }
}
