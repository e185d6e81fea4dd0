/*
 * A gradient edge figure that picks its arrow mode from the value its colour mapping holds for the
 * edge's entity, then scales the arrow by that mode.
 */
package unnamed;

import com.lorrerel.FuzzyBoolean;
import com.lorrerel.graphics.ColorRGB;

public final class DirectionalCondition extends AbstractGradientFigure {
    public DirectionalCondition(EdgeKey edge, SegmentList segments, ColorMapper mapping) {
        super(edge, segments, mapping);
    }

    @Override
    public final boolean refresh() {
        boolean needsRepaint = super.refresh();
        EntityId entity = ((EdgeKey) this.owner).entityId;
        ColorMapper mapping = this.mapping;
        ArrowDirection dir = null;
        Object value;
        // No mapped value gives BACK, and a FuzzyBoolean or Double value gives the matching
        // forward mode; a value of any other class leaves dir null, which is passed to setMode as
        // is.
        if ((value = mapping.lookup(entity)) != null) {
            Class clazz;
            if ((clazz = value.getClass()).equals(FuzzyBoolean.class)) {
                dir = ArrowDirection.FORWARD_FUZZY_BOOLEAN;
            } else if (clazz.equals(Double.class)) {
                dir = ArrowDirection.FORWARD_DOUBLE;
            }
        } else {
            dir = ArrowDirection.BACK;
        }

        // The |= keeps a repaint request from super.refresh even when the mode is unchanged.
        needsRepaint |= this.setMode(dir);
        return needsRepaint;
    }

    @Override
    public final void setLabel(Object value, ColorRGB color) {
    }

    @Override
    public final boolean setMode(ArrowDirection dir) {
        boolean needsRepaint;
        // The arrow scale changes only when super.setMode reports a change: 2.2 for BACK and 1.3
        // for any other mode.
        if (needsRepaint = super.setMode(dir)) {
            double offset = dir == ArrowDirection.BACK ? 2.2D : 1.3D;
            this.setArrowScale(offset);
        }

        return needsRepaint;
    }
}
