package unnamed;

import java.text.DecimalFormat;

/**
 * The weight of an edge, drawn on the edge.
 */
public final class WeightRenderer extends EdgeLabel {
  public static final Size DEFAULT_SIZE = new Size(36.0, 18.0);

  public WeightRenderer(EdgeKey key, Rect frame, ColorMapper mapper, DiagramNode diagram) {
    super(key, frame, mapper, diagram);
  }

  @Override
  public final String createText() {
    Double weight = mapper.graph.getWeight(mapper.graph.getEdge(getEdgeId()));
    return weight == null ? null : new DecimalFormat("0.##").format(weight);
  }
}
