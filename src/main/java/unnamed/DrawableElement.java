package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.HashMap;

public abstract class DrawableElement implements Cloneable {
    public static final Size defaultRange = new Size(0.0, 5.0);
    static private SoftObjectPool instance = SoftObjectPool.getInstance();

    public Canvas owner;
    private HashMap childrenByName = new HashMap();

    public String label;

    public ColorRGB fillColor;
    public ColorRGB strokeColor;
    public ColorRGB outlineColor;
    public ColorRGB tintColor;
    public ColorRGB highlightColor;
    public double strokeWidth;
    public double outlineWidth;

    public String text;
    public double fontSize;
    public ColorRGB textColor;
    private int fontStyle;
    private String fontName;

    public ColorRGB shadowColor;
    public Size shadowOffset;
    public double shadowDistance;

    public double opacity;

    private ClearableImage buffer;
    private boolean bufferValid;

    private Shape shapeCache;
    private Shape strokeShapeCache;
    private Shape outlineShapeCache;
    private Shape highlightShapeCache;

    private Area shapeAreaCache;
    private Area strokeAreaCache;
    private Area outlineAreaCache;
    private Area highlightAreaCache;

    private Rect frameCache;
    private Rect outerFrameCache;
    private Rect outlineFrameCache;
    private Rect shadowFrameCache;
    private Rect offsetFrameCache;
    private Rect combinedFrameCache;
    private IntRect boundsCache;

    private Font fontCache;

    //
    // DrawableElement()
    //
    public DrawableElement(Canvas owner) {
        this.owner = owner;

        strokeWidth = 1.0;
        fontSize = 12.0;
        fontName = "SansSerif";
        shadowOffset = defaultRange;
        shadowDistance = 3.0;
        opacity = 1.0;

        outlineWidth = 4;

        fillColor = ColorRGB.WHITE;
        strokeColor = ColorRGB.BLACK;
        textColor = ColorRGB.BLACK;

        fontStyle = Font.PLAIN;
    }

    //
    // clearCaches()
    //
    public void clearCaches(boolean bufferChanged) {
        if (bufferChanged) {
            bufferValid = false;
        }

        shapeCache = null;
        strokeShapeCache = null;
        outlineShapeCache = null;
        highlightShapeCache = null;
        shapeAreaCache = null;
        strokeAreaCache = null;
        outlineAreaCache = null;
        highlightAreaCache = null;
        frameCache = null;
        outerFrameCache = null;
        outlineFrameCache = null;
        shadowFrameCache = null;
        offsetFrameCache = null;
        combinedFrameCache = null;
        boundsCache = null;
        fontCache = null;
    }

    //
    // invalidate()
    //
    public final void invalidate() {
        clearCaches(true);
    }
    
    //
    // Editor API
    //

    public abstract boolean isHit(Point2 position);

    public boolean hitTest(Point2 position) {
        return isHit(position);
    }

    public String getTitle() {
        return null;
    }

    public abstract Shape createShape();

    public abstract Shape createStrokeShape();

    public abstract Shape createOutlineShape();

    public Shape createHighlightShape() {
        return null;
    }

    //
    // Drawing Services
    //

    public abstract boolean hasOutlineOnly();

    public abstract boolean supportsAlpha();

    public abstract boolean isCacheable();

    public abstract void paint(Graphics2D graphics, boolean printing);

    public boolean containsFrame(Rect frame) {
        return getFrame().intersects(frame);
    }

    //
    // Element API
    //

    public final void setChild(String className, Canvas child) {
        childrenByName.put(className, child);
    }

    public final Canvas getChild(String className) {
        return (Canvas) childrenByName.get(className);
    }

    /** The frame the selection highlight is drawn around. */
    public Rect getSelectionFrame() {
        return getFrame();
    }

    public boolean isGroup() {
        return false;
    }

    //
    // Tinting API
    //

    final public ColorRGB blendColor(ColorRGB baseColor, double t) {
        return (this.tintColor != null ? baseColor.interpolate(this.tintColor, t) : baseColor);
    }

    final public ColorRGB blendColorDefault(ColorRGB baseColor) {
        return blendColor(baseColor, 0.5);
    }

    //
    // Property Mutators
    //

    final public boolean containsPoint(Point2 position) {
        Shape shape = getShape();
        return shape.contains(position.toPoint2D());
    }

    final public void setFillColor(ColorRGB color) {
        if (ColorUtil.isNotEqual(color, this.fillColor)) {
            this.fillColor = color;
            invalidate();
        }
    }

    final public void setStrokeColor(ColorRGB color) {
        if (ColorUtil.isNotEqual(color, this.strokeColor)) {
            this.strokeColor = color;
            invalidate();
        }
    }

    final public void setStrokeWidth(double width) {
        if (width != this.strokeWidth) {
            this.strokeWidth = width;
            invalidate();
        }
    }

    public void setText(String text) {
        if (ColorUtil.isNotEqual(text, this.text)) {
            this.text = text;
            invalidate();
        }
    }

    final public void setFontSize(double fontSize) {
        if (fontSize != this.fontSize) {
            this.fontSize = fontSize;
            invalidate();
        }
    }

    final public void setFontName(String fontName) {
        if (ColorUtil.isNotEqual(fontName, this.fontName)) {
            this.fontName = fontName;
            invalidate();
        }
    }

    final public void setTextColor(ColorRGB textColor) {
        if (ColorUtil.isNotEqual(textColor, this.textColor)) {
            this.textColor = textColor;
            invalidate();
        }
    }

    final public void setFontStyle(int fontStyle) {
        if (fontStyle != this.fontStyle) {
            this.fontStyle = fontStyle;
            invalidate();
        }
    }

    final public void setOpacity(double opacity) {
        if (opacity != this.opacity) {
            this.opacity = opacity;

            if (hasOutlineOnly()) {
                invalidate();
            }
        }
    }

    public void setOutlineColor(ColorRGB color) {
        if (ColorUtil.isNotEqual(color, this.outlineColor)) {
            this.outlineColor = color;
            invalidate();
        }
    }

    public void setLabel(Object label, ColorRGB color)
    {
        if (ColorUtil.isNotEqual(color, this.highlightColor) || ColorUtil.isNotEqual(label, this.label)) {
            this.highlightColor = color;
            this.label = (String) label;
            invalidate();
        }
    }

    final public void setTintColor(ColorRGB tintColor) {
        if (ColorUtil.isNotEqual(tintColor, this.tintColor)) {
            this.tintColor = tintColor;
            invalidate();
        }
    }

    public final boolean hasStroke() {
        boolean result;

        if (strokeColor == null || !(strokeWidth > 0.0)) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public final boolean hasOutline() {
        boolean result;

        if (outlineColor == null || !(outlineWidth > 0.0)) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public final boolean hasHighlight() {
        boolean result;

        if (highlightColor == null) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public final boolean hasFill() {
        boolean result;

        if (fillColor == null) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public final boolean hasText() {
        boolean result;

        if (text == null) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public final Area createShapeArea() {
        return new Area(getShape());
    }

    public Area createStrokeArea()
    {
        Area area = new Area(getStrokeShape());
        area.subtract(getShapeArea());
        return area;
    }

    public Area createOutlineArea() {
        Area area = new Area(getOutlineShape());
        Shape hole = getStrokeShape();

        if (hole == null) {
            hole = getShape();
        }

        area.subtract(new Area(hole));
        return area;
    }

    public final Area createHighlightArea() {
        Shape shape = getHighlightShape();
        return (shape == null ? null : new Area(shape));
    }

    public final Font createFont() {
        Font result;
        double fSize = this.fontSize;
        int size = (int) fSize;
        result = new Font(fontName, fontStyle, size);

        if (fSize != size) {
            result = result.deriveFont((float) fSize);
        }

        return result;
    }

    public final Font getFont() {
        if (fontCache == null) {
            fontCache = createFont();
        }

        return fontCache;
    }

    public final Area getShapeArea() {
        if (shapeAreaCache == null) {
            shapeAreaCache = createShapeArea();
        }

        return shapeAreaCache;
    }

    public final Area getStrokeArea() {
        if (strokeAreaCache == null && hasStroke()) {
            strokeAreaCache = createStrokeArea();
        }

        return strokeAreaCache;
    }

    public final Area getOutlineArea() {
        if (outlineAreaCache == null && hasOutline()) {
            outlineAreaCache = createOutlineArea();
        }

        return outlineAreaCache;
    }

    public final Area getHighlightArea() {
        if (highlightAreaCache == null && hasHighlight()) {
            highlightAreaCache = createHighlightArea();
        }

        return highlightAreaCache;
    }

    public final Shape getShape() {
        if (shapeCache == null) {
            shapeCache = createShape();
        }

        return shapeCache;
    }

    public final Shape getStrokeShape() {
        if (strokeShapeCache == null && hasStroke()) {
            strokeShapeCache = createStrokeShape();
        }

        return strokeShapeCache;
    }

    public final Shape getOutlineShape() {
        if (outlineShapeCache == null && hasOutline()) {
            outlineShapeCache = createOutlineShape();
        }

        return outlineShapeCache;
    }

    public final Shape getHighlightShape() {
        if (highlightShapeCache == null && hasHighlight()) {
            highlightShapeCache = createHighlightShape();
        }

        return highlightShapeCache;
    }

    //
    // Frames
    //

    public Rect getFrame() {
        if (frameCache == null) {
            frameCache = createFrame();
        }

        return frameCache;
    }

    public abstract Rect createFrame();

    public final Rect getOuterFrame() {
        if (outerFrameCache == null) {
            outerFrameCache = createOuterFrame();
        }

        return outerFrameCache;
    }

    public Rect createOuterFrame() {
        return getFrame().inset(-strokeWidth);
    }

    public final Rect getOutlineFrame() {
        if (outlineFrameCache == null) {
            outlineFrameCache = createOutlineFrame();
        }

        return outlineFrameCache;
    }

    public final Rect createOutlineFrame() {
        return getOuterFrame().inset(-outlineWidth);
    }

    public final Rect getShadowFrame() {
        if (shadowFrameCache == null) {
            shadowFrameCache = createShadowFrame();
        }

        return shadowFrameCache;
    }

    public Rect createShadowFrame() {
        return Rect.EMPTY;
    }

    public final Rect getOffsetFrame() {
        if (offsetFrameCache == null) {
            offsetFrameCache = createOffsetFrame();
        }

        return offsetFrameCache;
    }

    public final Rect createOffsetFrame() {
        if (shadowColor == null) {
            return Rect.EMPTY;
        }

        return getOuterFrame().inset(-shadowDistance).offsetSize(shadowOffset);
    }

    public final Rect getCombinedFrame() {
        if (combinedFrameCache == null) {
            combinedFrameCache = createCombinedFrame();
        }

        return combinedFrameCache;
    }

    public final Rect createCombinedFrame() {
        return getOffsetFrame().union(getOutlineFrame().union(getShadowFrame()));
    }

    public final IntRect getBounds() {
        if (boundsCache == null) {
            boundsCache = createBounds();
        }

        return boundsCache;
    }

    public final IntRect createBounds() {
        return getCombinedFrame().
                roundOut().inset(-1.0).toIntRect();
    }

    //
    // interpolate()
    //
    public void interpolate(DrawableElement e1, DrawableElement e2, double t) {
        double oTmp1;
        double oTmp2;

        if ((oTmp1 = e1.opacity) != (oTmp2 = e2.opacity)) {
            setOpacity(MathUtil.denormalize(t, oTmp1, oTmp2));
        }

        // fill color
        ColorRGB cTmp1;
        ColorRGB cTmp2;

        if (ColorUtil.isNotEqual(cTmp1 = e1.fillColor, cTmp2 = e2.fillColor)) {
            setFillColor(ColorRGB.mix(cTmp1, cTmp2, t));
        }

        // stroke color
        if (ColorUtil.isNotEqual(cTmp1 = e1.strokeColor, cTmp2 = e2.strokeColor)) {
            setStrokeColor(ColorRGB.mix(cTmp1, cTmp2, t));
        }

        // outline color
        if (ColorUtil.isNotEqual(cTmp1 = e1.outlineColor, cTmp2 = e2.outlineColor)) {
            setOutlineColor(ColorRGB.mix(cTmp1, cTmp2, t));
        }
    }

    public DrawableElement cloneWithText(DrawableElement ref) {
        DrawableElement copy = null;

        try {
            copy = (DrawableElement) this.clone();
            copy.childrenByName = new HashMap(childrenByName);
            copy.buffer = null;
            copy.bufferValid = false;
            copy.setText(ref.text);
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }

        return copy;
    }

    public DrawableElement cloneTransparent(Point2 position) {
        DrawableElement copy = null;

        try {
            copy = (DrawableElement) this.clone();
            copy.childrenByName = new HashMap(childrenByName);
            copy.buffer = null;
            copy.bufferValid = false;
            copy.setOpacity(0.0);
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }

        return copy;
    }

    /**
     * Paints the element for draw; a subclass that paints in several layers overrides it.
     */
    public void paintAll(Graphics2D graphics, boolean printing) {
        paint(graphics, printing);
    }

    final public void draw(Graphics2D graphics, boolean printing) {
        if (opacity > 0.0) {
            if (printing || !isCacheable()) {
                paintAll(graphics, printing);
            } else {
                drawCached(graphics);
            }
        }
    }

    // Paints into an offscreen buffer once and then blits it at the frame's position.
    private void drawCached(Graphics2D graphics) {
        IntRect bounds = getBounds();

        if (!bufferValid) {
            Delta2i size = bounds.size;
            Delta2i cacheSize = size.scale(1.5);
            buffer = instance.obtainReusing(size, cacheSize, 6, buffer);
            Graphics2D gr = buffer.getGraphics2D();
            gr.translate(-bounds.origin.x, -bounds.origin.y);
            ShapeUtil.applyQualityHints(gr);
            paintAll(gr, false);
            bufferValid = true;
        }

        Composite saved = null;

        if (supportsAlpha() && opacity < 1.0) {
            saved = graphics.getComposite();
            graphics.setComposite(ShapeUtil.alphaComposite(opacity));
        }

        Point2i origin = getFrame().origin.toIntPoint();

        Point2i p0 = origin.plus(bounds.origin.offsetFrom(origin));
        int x0 = p0.x;
        int y0 = p0.y;
        int x1 = x0 + bounds.size.width;
        int y1 = y0 + bounds.size.height;

        graphics.drawImage(buffer, x0, y0, x1, y1, 0, 0,
                bounds.size.width, bounds.size.height, null);

        if (saved != null) {
            graphics.setComposite(saved);
        }
    }

}
