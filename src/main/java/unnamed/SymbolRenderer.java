package unnamed;

import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;
import com.lorrerel.symbol.SymbolLayer;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * One part of a symbol. Its colour is either fixed or taken from the symbol's colour for its layer
 * (FILL the fill colour, FRAME the frame colour, otherwise the highlight colour) when painted, so
 * a symbol's colour change needs no rebuild. An optional transform places the part.
 */
public abstract class SymbolRenderer {
  public final Symbol symbol;
  public final SymbolLayer layer;
  public final ColorRGB color;
  public final AffineTransform transform;
  private Rect shape;

  public SymbolRenderer(Symbol symbol, SymbolLayer layer, AffineTransform transform) {
    this.symbol = symbol;
    this.layer = layer;
    this.color = null;
    this.transform = transform;
  }

  public SymbolRenderer(Symbol symbol, ColorRGB color, AffineTransform transform) {
    this.symbol = symbol;
    this.layer = null;
    this.color = color;
    this.transform = transform;
  }

  /** Paints the part in the current colour, in the part's own coordinates. */
  public abstract void paintContent(Graphics2D g);

  /** The part's bounds in its own coordinates. */
  public abstract Rect createShape();

  public final ColorRGB getColor() {
    if (color != null) {
      return color;
    } else if (layer == SymbolLayer.FILL) {
      return symbol.fillColor;
    } else if (layer == SymbolLayer.FRAME) {
      return symbol.frameColor;
    } else {
      return symbol.highlightColor;
    }
  }

  /** Paints the part; quality is the caller's detail level and does not change a filled part. */
  public final void paintScaled(Graphics2D g, double quality) {
    ShapeUtil.setColor(g, getColor());
    if (transform == null) {
      paintContent(g);
    } else {
      Task2 undo = ShapeUtil.transformWith(g, transform);
      try {
        paintContent(g);
      } finally {
        undo.run();
      }
    }
  }

  /** The part's bounds in the symbol's coordinates. */
  public final Rect getTransformedShape() {
    if (shape == null) {
      shape = createShape();
      if (transform != null) {
        shape = ShapeUtil.transformBounds(shape, transform);
      }
    }
    return shape;
  }
}
