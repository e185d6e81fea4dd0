/*
 * A node label for an Operator: it shows the operator's symbol and fill color, a count badge at
 * its lower right when an index is set, and 10-unit hit zones beyond the frame on the predecessor
 * and successor sides of the flow. refresh pulls the index and operator for the owning EntityId
 * from the ColorMapper, and setOperator copies color and symbol into fill and text. hitTest
 * records the zone it hit in side, which getTitle returns. interpolate switches index and text at
 * the halfway point of an animation.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;
import com.lannetia.logicgraph.operator.Operator;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;

final public class OperatorLabel extends EllipseNode implements ShapeFactory, ColorSource {
  static final public Size DEFAULT_SIZE = new Size(20, 20);
  static private final Font LABEL_FONT = new Font("SansSerif", Font.PLAIN, 15);
  static private final Size UP_OFFSET = new Size(0, -1);
  
  private ColorMapper mapper;
  /**
   * Set only by hitTest: null, "predecessor" or "successor".
   */
  private String side;
  private Operator operator;
  /**
   * Badge count; null means no badge is painted or hit.
   */
  private Integer index;
  
  public OperatorLabel(EntityId id, Rect targetFrame, ColorMapper mapper) {
    super(id, targetFrame);
    setStrokeWidth(1.25);
    setFontStyle(Font.BOLD);
    setFontSize(8);
    setFontName("SansSerif");
    this.mapper = mapper;
  }

  public final EventTask createShape(InputEventQueue queue, Point2 originalPosition, int modifiers, int button) {
    return null;
  }
  
  @Override
  public final void paintExtra(Graphics2D gfx, boolean onScreen) {
    paintIndex(gfx);
  }
  
  private boolean hasIndex() {
    if (index != null) return true;
    return false;
  }
  
  /**
   * Returns whether the value changed, so refresh can report any change.
   */
  private boolean setIndex(Integer index) {
    boolean changed = false;
    if (ColorUtil.isNotEqual(index, this.index)) {
      this.index = index;
      invalidate();
      changed = true;
    }
    return changed;
  }
  
  @Override
  public final void paintText(Graphics2D gfx, boolean onScreen) {
    if (hasText()) {
      String text = this.text;
      boolean showCentered = false;
      // One-character labels use the larger LABEL_FONT and that string's own height and are lifted
      // one unit by UP_OFFSET; longer text uses the node's font and a general text height.
      if (text.length() == 1) {
        showCentered = true;
      }
      
      Font theFont;
      if (showCentered) {
        theFont = LABEL_FONT;
      } else {
        theFont = getFont();
      }
      gfx.setFont(theFont);
      
      FontRenderContext frc = gfx.getFontRenderContext();
      
      double yadj;
      Size adj;
      double height;

      adj = Size.ZERO;
      if (showCentered) {
        height = ShapeUtil.stringHeight(frc, theFont, text);
        adj = UP_OFFSET;
      } else {
        height = ShapeUtil.textHeight(frc, theFont);
      }
      // Height is scaled by the transform's y scale, e.g. 10 at scale 2 gives 20, before the
      // bounds go to transformFrame.
      yadj = height * gfx.getTransform().getScaleY();

      Rect targetRect;
      if (showCentered) {
        targetRect = ShapeUtil.stringBounds(frc, theFont, text).withHeight(yadj);
        targetRect = transformFrame(targetRect);
      } else {
        Rect r2d = ShapeUtil.stringBounds(frc, theFont, text);
        targetRect = transformFrame(r2d.withHeight(yadj));
      }
      
      ShapeUtil.setColor(gfx, textColor);
      ShapeUtil.drawText(gfx, text, targetRect.bottomLeft().plus(adj));
    }
  }


  private void paintIndex(Graphics2D gfx) {
    if (hasIndex()) {
      // aligns to the frame's right and bottom edges
      int position = 292;
      Rect shape = CountBadge.createBadge(this.index);
      Rect alignedShape = shape.alignTo(frame, position);
      CountBadge.paintBadge(gfx, alignedShape, this.index);
    }
  }

  final public boolean containsPoint2(Point2 point) {
    if (hasIndex()) {
      // Same alignment as paintIndex, so the badge's hit area matches where it is painted; bits 4
      // and 0x20 of 292 select right and bottom in Rect.alignTo.
      int position = 292;
      Rect shape = CountBadge.createBadge(this.index);
      Rect alignedShape = shape.alignTo(frame, position);
      return alignedShape.contains(point);
    } else {
      return false;
    }
  }

  private boolean setOperator(Operator operator) {
    boolean changed = false;
    if (!ColorUtil.isEqual(operator, this.operator)) {
      this.operator = operator;
      setFillColor(operator.getColor());
      setText(operator.getSymbol());
      invalidate();
      changed = true;
    }
    return changed;
  }

  final public boolean refresh() {
    boolean changed = false;
    // The non-short-circuit | makes both setters run even when the first reports a change, so
    // index and operator are both brought up to date.
    changed = changed | setIndex(mapper.getIndex((EntityId) owner));
    changed = changed | setOperator(mapper.getOperator((EntityId) owner));
    return changed;
  }
  
  @Override
  final public void interpolate(DrawableElement from, DrawableElement to, double progress) {
    super.interpolate(from, to, progress);
    OperatorLabel label1 = (OperatorLabel) from;
    OperatorLabel label2 = (OperatorLabel) to;
    String text1 = label1.text;
    String text2 = label2.text;
    String newText;
    // Index flips at progress 0.5: 0.4 keeps from's index, 0.5 takes to's.
    setIndex(progress < 0.5 ? label1.index : label2.index);
    // When texts differ, text color goes from black toward transparent along the eased progress,
    // and the text itself swaps at 0.5.
    if (ColorUtil.isNotEqual(text1, text2)) {
      ColorRGB c1 = ColorRGB.BLACK;
      ColorRGB c2 = ColorRGB.TRANSPARENT;
      double progress2 = GeometryUtil.easeInOutSplitA(progress);
      this.setTextColor(ColorRGB.mix(c1, c2, progress2));
      if (progress < 0.5) {
        newText = text1;
      } else {
        newText = text2;
      }
      this.setText(newText);
    }
  }

  @Override
  final public boolean hitTest(Point2 pt) {
    // side is cleared first, so a miss or a hit on the body leaves getTitle null.
    side = null;
    if (isHit(pt)) {
      return true;
    }
    double distance = toLocal(pt);
    // Points more than 10 away by toLocal's measure are misses; the negated test also rejects NaN.
    if (!(distance <= 10)) {
      return false;
    }
    Direction dir = mapper.direction;
    Rect r = this.frame;
    
    // Per direction, the point must lie within the frame's span across the flow and beyond one end
    // along it; the end the flow starts from is predecessor. E.g. LEFT_TO_RIGHT with frame
    // (0,0,20,20): point (25,10) gives successor, (-5,10) predecessor, and (10,25) leaves side
    // null.
    switch (dir) {
    case BOTTOM_TO_TOP:
      if (r.getX() > pt.x) break;
      if (pt.x > r.getMaxX()) break;
      if (pt.y < r.getY()) {
        side = "successor";
      } else if (pt.y > r.getMaxY()) {
        side = "predecessor";
      }
      break;
    case TOP_TO_BOTTOM:
      if (r.getX() > pt.x) break;
      if (pt.x > r.getMaxX()) break;
      if (pt.y < r.getY()) {
        side = "predecessor";
      } else if (pt.y > r.getMaxY()) {
        side = "successor";
      }
      break;
    case RIGHT_TO_LEFT:
      if (r.getY() > pt.y) break;
      if (pt.y > r.getMaxY()) break;
      if (pt.x < r.getX()) {
        side = "successor";
      } else if (pt.x > r.getMaxX()) {
        side = "predecessor";
      }
      break;
    case LEFT_TO_RIGHT:
      if (r.getY() > pt.y) break;
      if (pt.y > r.getMaxY()) break;
      if (pt.x < r.getX()) {
        side = "predecessor";
      } else if (pt.x > r.getMaxX()) {
        side = "successor";
      }
      break;
    }
    
    if (side != null) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  final public String getTitle() {
    return side;
  }

  @Override
  final public Rect getSelectionFrame() {
    // A negative inset grows the frame by 10 per side, since clampHalf only caps positive insets:
    // (0,0,20,20) becomes (-10,-10,40,40).
    return frame.inset(-10);
  }

  @Override
  final public Shape createHighlightShape() {
    Direction dir = mapper.direction;
    Rect r = frame;
    String title = label;
    // label, not side, picks the strip; each case builds a strip 10 wide just outside the frame on
    // the side hitTest would report for that name.
    boolean successor = title.equals("successor");
    Rect result = null;
    
    switch (dir) {
    case LEFT_TO_RIGHT:
      if (successor)  {
        result = new Rect(r.getMaxX(), r.getY(), 10, r.getHeight());
      } else  {
        result = new Rect(r.getX() - 10, r.getY(), 10, r.getHeight());
      }
      break;
    case RIGHT_TO_LEFT:
      if (successor)  {
        result = new Rect(r.getX() - 10, r.getY(), 10, r.getHeight());  
      } else  {
        result = new Rect(r.getMaxX(), r.getY(), 10, r.getHeight());
      }
      break;
    case BOTTOM_TO_TOP:
      if (successor)  {
        result = new Rect(r.getX(), r.getY() - 10, r.getWidth(), 10);
      } else  {
        result = new Rect(r.getX(), r.getMaxY(), r.getWidth(), 10);
      }
      break;
    case TOP_TO_BOTTOM:
      if (successor)  {
        result = new Rect(r.getX(), r.getMaxY(), r.getWidth(), 10);
      } else  {
        result = new Rect(r.getX(), r.getY() - 10, r.getWidth(), 10);
      }
      break;
    }
    
    return ShapeUtil.roundRect(result, 10);
  }

}
