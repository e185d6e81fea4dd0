package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A node drawn as a rounded box over its bounds. It is painted in layers: the fill, the focus
 * (stroke), what the subclass paints, and the label on top. baseColor, when set, is the colour the
 * subclass derives its fill and stroke from.
 */
public abstract class AbstractNode extends DrawableElement {
  private static final double CORNER = 8.0;

  public Canvas entity;
  public Rect bounds;
  public ColorRGB baseColor;

  public AbstractNode(Canvas entity, Rect bounds) {
    super(entity);
    this.entity = entity;
    this.bounds = bounds;
  }

  public abstract boolean isResizable();

  public abstract boolean isMovable();

  public abstract boolean isSelectable();

  public void setBounds(Rect newBounds) {
    clearCaches(!bounds.size.equals(newBounds.size));
    bounds = newBounds;
  }

  public final void setBaseColor(ColorRGB color) {
    if (ColorUtil.isNotEqual(color, baseColor)) {
      baseColor = color;
      invalidate();
    }
  }

  @Override
  public Rect createFrame() {
    return bounds;
  }

  @Override
  public boolean isHit(Point2 position) {
    return bounds.contains(position);
  }

  @Override
  public Shape createShape() {
    return ShapeUtil.roundRect(bounds, CORNER);
  }

  @Override
  public Shape createStrokeShape() {
    return ShapeUtil.roundRect(getOuterFrame(), CORNER + strokeWidth);
  }

  @Override
  public Shape createOutlineShape() {
    return ShapeUtil.roundRect(getOutlineFrame(), CORNER + strokeWidth + outlineWidth);
  }

  @Override
  public boolean hasOutlineOnly() {
    return false;
  }

  @Override
  public boolean supportsAlpha() {
    return true;
  }

  @Override
  public boolean isCacheable() {
    return false;
  }

  /** Paints the layers in order: outline, fill, focus, the subclass's paint, then the label. */
  @Override
  public final void paintAll(Graphics2D graphics, boolean printing) {
    if (hasOutline()) {
      ShapeUtil.setColor(graphics, outlineColor);
      graphics.fill(getOutlineArea());
    }
    paintFill(graphics, printing);
    paintFocus(graphics);
    paint(graphics, printing);
    paintLabel(graphics, printing);
  }

  public void paintFill(Graphics2D graphics, boolean printing) {
    if (hasFill()) {
      ShapeUtil.setColor(graphics, fillColor);
      graphics.fill(getShapeArea());
    }
  }

  public void paintFocus(Graphics2D graphics) {
    if (hasStroke()) {
      ShapeUtil.setColor(graphics, strokeColor);
      graphics.fill(getStrokeArea());
    }
  }

  public void paintLabel(Graphics2D graphics, boolean printing) {
  }

  @Override
  public void interpolate(DrawableElement e1, DrawableElement e2, double t) {
    super.interpolate(e1, e2, t);
    Rect b1 = ((AbstractNode) e1).bounds;
    Rect b2 = ((AbstractNode) e2).bounds;
    // the colour too, or a node whose class changed keeps its old colour after the transition
    ColorRGB c1 = ((AbstractNode) e1).baseColor, c2 = ((AbstractNode) e2).baseColor;
    if (ColorUtil.isNotEqual(c1, c2))
      setBaseColor(t >= 1.0 ? c2 : ColorRGB.mix(c1, c2, t));
    if (!b1.equals(b2)) {
      setBounds(new Rect(b1.origin.interpolate(b2.origin, t), b1.size.interpolate(b2.size, t)));
    }
  }

  @Override
  public DrawableElement cloneTransparent(Point2 position) {
    AbstractNode node = (AbstractNode) super.cloneTransparent(position);
    node.setBounds(bounds.centeredAt(position));
    return node;
  }
}
