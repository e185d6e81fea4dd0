package unnamed;

/**
 * The text of a labelled node laid out for drawing, with the sizes that follow from it.
 */
public interface LabelEditor {
  public void setText(String text);

  public TextBlockLayout getTextLayout();

  public ClearableImage getImage();

  public Size getLabelSize();

  public DoubleInsets getLabelInsets();

  public void setNodeBounds(Rect bounds);

  public Rect getPaddedBounds();
}
