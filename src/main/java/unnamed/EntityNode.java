package unnamed;

import com.lannetia.logicgraph.entityclass.EntityClass;
import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;

/**
 * An entity drawn as a box: its confidence dial on the left, its title in the middle and its
 * symbol on the right, in its class's colour. Dragging the dial sets the entity's confidence.
 */
public final class EntityNode extends AbstractNode implements ShapeFactory {
  private static final Font TITLE_FONT = new Font("SansSerif", Font.PLAIN, 12);
  private static final FontRenderContext MEASURE_CONTEXT = new FontRenderContext(null, true, true);
  private static final double PADDING = 6.0;
  private static final double DIAL_SIZE = 26.0;
  private static final double SYMBOL_SIZE = 26.0;
  private static final double HEIGHT = 40.0;
  private static final double MIN_WIDTH = 80.0;
  private static final double MAX_WIDTH = 260.0;
  private static final ColorRGB DEFAULT_COLOR = ColorRGB.WHITE;

  private final ColorMapper mapper;
  private final DiagramNode diagram;
  /** The size the node would like; fit places it in a frame. */
  public Size preferredSize;
  private Symbol symbol;
  private double symbolScale = 1.0;
  private ArrowDial dial = new ArrowDial();
  private boolean hasDial;

  public EntityNode(EntityId id, Rect bounds, ColorMapper mapper, DiagramNode diagram) {
    super(id, bounds);
    this.mapper = mapper;
    this.diagram = diagram;
    this.preferredSize = bounds.size;
    setStrokeWidth(1.0);
  }

  /** A free-standing node, as a preview of an entity of the class. */
  public EntityNode(Component owner, String title, EntityClass entityClass, double confidence) {
    super(null, Rect.EMPTY);
    this.mapper = null;
    this.diagram = null;
    setStrokeWidth(1.0);
    setText(title);
    setColor(entityClass.getColor());
    symbol = entityClass.getSymbol();
    symbolScale = 18.0;
    dial.value = confidence;
    hasDial = true;
    this.preferredSize = measure(title);
  }

  /** The size of the entity's box: wide enough for its title, within limits. */
  public static Size measure(ColorMapper mapper, EntityId id) {
    return measure(mapper.getLabel(id));
  }

  private static Size measure(String title) {
    double textWidth = title == null ? 0 : ShapeUtil.stringBounds(MEASURE_CONTEXT, TITLE_FONT, title).getWidth();
    double width = PADDING * 4 + DIAL_SIZE + SYMBOL_SIZE + textWidth;
    return new Size(Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, Math.ceil(width))), HEIGHT);
  }

  public final void setColor(ColorRGB color) {
    setBaseColor(color);
  }

  /** The scale the symbol is drawn at. */
  public final void setScale(double scale) {
    if (scale != symbolScale) {
      symbolScale = scale;
      invalidate();
    }
  }

  public final void setFrame(Rect frame) {
    setBounds(frame);
  }

  /** Reads title, confidence and symbol from the model; returns whether any changed. */
  public final boolean updateFromModel() {
    EntityId id = (EntityId) entity;
    String oldText = text;
    setText(mapper.getLabel(id));
    Double value = mapper.valueFor(id);
    Symbol newSymbol = mapper.getSymbol(id);
    boolean changed = ColorUtil.isNotEqual(oldText, text) || ColorUtil.isNotEqual(newSymbol, symbol)
        || (value != null) != hasDial || (value != null && value.doubleValue() != dial.value);
    symbol = newSymbol;
    hasDial = value != null;
    if (hasDial) {
      dial.value = value.doubleValue();
    }
    if (changed) {
      invalidate();
    }
    return changed;
  }

  public final Rect getDialBounds() {
    return new Rect(bounds.getX() + PADDING, bounds.getCenterY() - DIAL_SIZE / 2, DIAL_SIZE, DIAL_SIZE);
  }

  private Rect getSymbolBounds() {
    return new Rect(bounds.getMaxX() - PADDING - SYMBOL_SIZE, bounds.getCenterY() - SYMBOL_SIZE / 2, SYMBOL_SIZE, SYMBOL_SIZE);
  }

  private Rect getTitleBounds() {
    double left = hasDial ? getDialBounds().getMaxX() + PADDING : bounds.getX() + PADDING;
    double right = hasSymbol() ? getSymbolBounds().getX() - PADDING : bounds.getMaxX() - PADDING;
    return new Rect(left, bounds.getY(), Math.max(0, right - left), bounds.getHeight());
  }

  private boolean hasSymbol() {
    return symbol != null && symbol != Symbol.INHERITED && symbol != Symbol.NONE;
  }

  @Override
  public final boolean isResizable() {
    return false;
  }

  @Override
  public final boolean isMovable() {
    return true;
  }

  @Override
  public final boolean isSelectable() {
    return true;
  }

  @Override
  public final void paintFill(Graphics2D graphics, boolean printing) {
    ColorRGB color = baseColor != null ? baseColor : DEFAULT_COLOR;
    ShapeUtil.setColor(graphics, color.lighten(0.5));
    graphics.fill(getShapeArea());
  }

  @Override
  public final void paintFocus(Graphics2D graphics) {
    ColorRGB color = baseColor != null ? baseColor.darken(0.5) : ColorRGB.GRAY;
    ShapeUtil.setColor(graphics, color);
    graphics.fill(getStrokeArea());
  }

  /** The dial and the symbol. */
  @Override
  public final void paint(Graphics2D graphics, boolean printing) {
    if (hasDial) {
      dial.draw(graphics, getDialBounds());
    }
    if (hasSymbol()) {
      Rect target = getSymbolBounds();
      Rect symbolBounds = symbol.getBoundsAt(Point2.ORIGIN, symbolScale);
      symbol.draw(graphics, target.getCenter().minus(symbolBounds.getCenter().toSize()), symbolScale);
    }
  }

  @Override
  public final void paintLabel(Graphics2D graphics, boolean printing) {
    if (text == null || text.length() == 0) {
      return;
    }
    Rect titleBounds = getTitleBounds();
    Shape clip = graphics.getClip();
    graphics.clip(titleBounds.toRectangle2D());
    graphics.setFont(TITLE_FONT);
    ShapeUtil.setColor(graphics, ColorRGB.BLACK);
    ShapeUtil.drawAlignedText(graphics, text, titleBounds.getCenter(), 146);
    graphics.setClip(clip);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    EntityNode node = (EntityNode) super.clone();
    // Each copy animates its own dial.
    node.dial = (ArrowDial) dial.copy();
    return node;
  }

  @Override
  public final void interpolate(DrawableElement e1, DrawableElement e2, double t) {
    super.interpolate(e1, e2, t);
    EntityNode n1 = (EntityNode) e1;
    EntityNode n2 = (EntityNode) e2;
    dial.value = MathUtil.denormalize(t, n1.dial.value, n2.dial.value);
    hasDial = n2.hasDial;
    symbol = n2.symbol;
  }

  /** A press on the dial starts dragging it: sideways changes the confidence, Shift snaps it. */
  public final EventTask createShape(InputEventQueue queue, Point2 originalPosition, int modifiers, int button) {
    if (!hasDial || diagram == null || !getDialBounds().contains(diagram.hitTest(originalPosition))) {
      return null;
    }
    final EntityId id = (EntityId) entity;
    final double startValue = dial.value;
    return new Scroller(queue, originalPosition, modifiers, dial, diagram.modelToViewRect(getDialBounds()), -1.0, 1.0, 0.25) {
      @Override
      public final void onStep() {
        diagram.repaintElement(id);
      }

      @Override
      public final void scrollTo(double value) {
        dial.value = value;
        diagram.repaintElement(id);
      }

      @Override
      public final void onScrollForward() {
        dial.value = startValue;
        diagram.repaintElement(id);
      }

      @Override
      public final void onScrollBackward() {
        if (dial.value != startValue) {
          mapper.setConfidence(id, dial.value);
        }
      }
    };
  }
}
