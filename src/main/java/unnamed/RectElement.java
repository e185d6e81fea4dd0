/*
 * Base for drawable elements whose geometry is a rectangular frame. It hit-tests through
 * containsPoint and animates by interpolating the frame's origin and size. Painting runs in a
 * fixed layer order of outline, highlight, fill, stroke, text, then a subclass hook, wrapped in
 * opacity handling. setFrame is the path through which frame changes clear caches.
 */
package unnamed;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

public abstract class RectElement extends DrawableElement {
    public Rect frame;

    /**
     * Non-null only between a beginOpacity that changed the composite and the matching endOpacity.
     */
    private Composite savedComposite = null;

    public RectElement(Canvas owner, Rect frame) {
        super(owner);
        this.frame = frame;
    }

    public final Rect getFrame() {
        return frame;
    }

    public final Rect createFrame() {
        // Frames are assigned directly here, so this always throws.
        throw new RuntimeException("generateFrame() should never be called for AbstractRectShape");
    }

    public void setFrame(Rect newFrame) {
        // Caches are cleared before the frame is replaced; a move with an unchanged size passes
        // false, a resize passes true.
        clearCaches(!frame.size.equals(newFrame.size));
        frame = newFrame;
    }

    //
    // Editor API
    //

    public final boolean isHit(Point2 position) {
        return containsPoint(position);
    }

    //
    // toLocal()
    //
    final public double toLocal(Point2 apex) {
        return apex.distanceTo(apex.relativeTo(frame));
    }

    //
    // Drawing Services
    //

    public boolean hasOutlineOnly() {
        return false;
    }

    public boolean supportsAlpha() {
        return true;
    }

    public boolean isCacheable() {
        return true;
    }

    //
    // interpolate()
    //
    public void interpolate(DrawableElement e1, DrawableElement e2, double t) {
        // Superclass state is interpolated first, then the frame.
        super.interpolate(e1, e2, t);

        Rect yTmp1 = e1.getFrame();
        Rect yTmp2 = e2.getFrame();

        // If both origin and size match, setFrame is not called, so the frame and caches stay as
        // they are; where one part matches, e1's value is kept.
        if (!yTmp1.origin.equals(yTmp2.origin)) {
            Point2 origin = yTmp1.origin.interpolate(yTmp2.origin, t);

            if (!yTmp1.size.equals(yTmp2.size)) {
                setFrame(new Rect(origin, yTmp1.size.interpolate(yTmp2.size, t)));
            } else {
                setFrame(new Rect(origin, yTmp1.size));
            }
        } else if (!yTmp1.size.equals(yTmp2.size)) {
            setFrame(new Rect(yTmp1.origin, yTmp1.size.interpolate(yTmp2.size, t)));
        }

    }

    public DrawableElement cloneTransparent(Point2 position) {
        RectElement rc = (RectElement) super.cloneTransparent(position);
        // The clone keeps its size and is recentred on position, so its cache clear gets false.
        rc.setFrame(frame.centeredAt(position));
        return rc;
    }

    //
    // beginOpacity()
    //
    public final void beginOpacity(Graphics2D graphics) {
        // hasOutlineOnly returns false here, so the composite changes only when a subclass
        // overrides it and opacity is below 1.
        if (hasOutlineOnly() && this.opacity < 1.0) {
            savedComposite = graphics.getComposite();
            Composite a = ShapeUtil.alphaComposite(this.opacity);
            graphics.setComposite(a);
        }
    }

    //
    // endOpacity()
    //
    public final void endOpacity(Graphics2D graphics) {
        // Restores only when a composite was saved, so calling this without a matching
        // beginOpacity does nothing.
        if (savedComposite != null) {
            graphics.setComposite(savedComposite);
            savedComposite = null;
        }
    }

    //
    // paint()
    //
    public final void paint(Graphics2D graphics, boolean printing) {
        // The order fixes the stacking: each later layer paints over the earlier ones, and
        // endOpacity must pair with beginOpacity.
        beginOpacity(graphics);
        paintOutline(graphics);
        paintHighlight(graphics);
        paintFill(graphics, printing);
        paintStroke(graphics);
        paintText(graphics, printing);
        paintExtra(graphics, printing);
        endOpacity(graphics);
    }

    final public void paintOutline(Graphics2D graphics) {
        if (hasOutline()) {
            ShapeUtil.saveAndSetColor(graphics, this.outlineColor);
            graphics.fill(getOutlineArea());
        }
    }

    final public void paintHighlight(Graphics2D graphics) {
        if (hasHighlight()) {
            ShapeUtil.saveAndSetColor(graphics, this.highlightColor);
            graphics.fill(getHighlightArea());
        }
    }

    public void paintStroke(Graphics2D graphics) {
        if (hasStroke()) {
            // Stroke and fill colours go through blendColorDefault, while outline, highlight and
            // text use their raw colours.
            ShapeUtil.saveAndSetColor(graphics, blendColorDefault(this.strokeColor));
            graphics.fill(getStrokeArea());
        }
    }

    public void paintFill(Graphics2D graphics, boolean asMetafile) {
        if (hasFill()) {
            ShapeUtil.saveAndSetColor(graphics, blendColorDefault(this.fillColor));
            graphics.fill(getShapeArea());
        }
    }

    public void paintText(Graphics2D graphics, boolean asMetafile) {
        if (hasText()) {
            Font _font = getFont();
            String _text = this.text;
            FontRenderContext fc = graphics.getFontRenderContext();
            double textHeight = ShapeUtil.textHeight(fc, _font);
            Rect textFrame = ShapeUtil.stringBounds(fc, _font, _text);
            // The box height is set to the font's text height rather than the measured string
            // height, so single lines align the same whatever glyphs they contain.
            textFrame = textFrame.withHeight(textHeight);
            textFrame = transformFrame(textFrame);
            graphics.setFont(_font);
            ShapeUtil.saveAndSetColor(graphics, this.textColor);
            // The text is drawn from the bottom-left corner of the box after it is aligned within
            // the frame.
            ShapeUtil.drawText(graphics, _text, textFrame.bottomLeft());
        }
    }

    final public Rect transformFrame(Rect f) {
        return f.alignTo(this.frame, 146);
    }

    /**
     * Empty hook, painted last before the opacity is restored.
     */
    public void paintExtra(Graphics2D graphics, boolean asMetafile) {
    }
}
