/*
 * Creates a RoundSlider with the given position, size and margin.
 */
package unnamed;

public final class RectLayer extends RoundSlider {
   public RectLayer(int x, int y, int width, int height, int margin, ColorMapper colorMapper) {
      super(x, y, width, height, margin);
   }
}
