package unnamed;

/**
 * The number of an edge's annotation, drawn on the edge.
 */
public final class AnnotationRenderer extends EdgeLabel {
  private static final double DIGIT_WIDTH = 7.0;
  private static final double HEIGHT = 18.0;

  public AnnotationRenderer(EdgeKey key, Rect frame, ColorMapper mapper, DiagramNode diagram) {
    super(key, frame, mapper, diagram);
  }

  /** The size of the label of the edge id: wide enough for its number. */
  public static Size measure(ColorMapper mapper, EntityId id) {
    return new Size(HEIGHT + DIGIT_WIDTH * (String.valueOf(id.value).length() - 1), HEIGHT);
  }

  @Override
  public final String createText() {
    return String.valueOf(getEdgeId().value);
  }
}
