package unnamed;

/**
 * Chooses the font size for a text.
 */
public interface FontSizer {
  public float fontSize(String text);
}
