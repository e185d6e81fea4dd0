package unnamed;

import com.lorrerel.graphics.ColorRGB;

/**
 * A small rounded label drawn on an edge, such as its weight or its annotation number. Its key is
 * the EdgeKey of the edge's entity id; refresh reads the text from the model.
 */
public abstract class EdgeLabel extends OuterRing implements ColorSource {
  public final ColorMapper mapper;
  public final DiagramNode diagram;

  public EdgeLabel(EdgeKey key, Rect frame, ColorMapper mapper, DiagramNode diagram) {
    super(key, frame, frame.size.height / 2.0);
    this.mapper = mapper;
    this.diagram = diagram;
    setStrokeWidth(1.0);
    setStrokeColor(ColorRGB.GRAY);
    setFillColor(ColorRGB.WHITE);
    setFontSize(10.0);
  }

  public final EntityId getEdgeId() {
    return ((EdgeKey) owner).entityId;
  }

  /** The text shown, or null for none. */
  public abstract String createText();

  @Override
  public boolean refresh() {
    String newText = createText();
    boolean changed = ColorUtil.isNotEqual(newText, text);
    setText(newText);
    return changed;
  }
}
