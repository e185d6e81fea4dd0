package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Graphics2D;

/**
 * The colours of a node's small label square: the fill shows to the degree fillAmount (0 to 1),
 * and while the square is dragged it is filled with the stroke colour.
 */
public final class FillColorState implements Cloneable {
  public final ColorRGB fillColor;
  public final ColorRGB strokeColor;
  public final ColorRGB textColor;
  public double fillAmount;
  public boolean dragging;

  public FillColorState(ColorRGB fillColor, ColorRGB strokeColor, ColorRGB textColor) {
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.textColor = textColor;
  }

  public final void paint(Graphics2D g, Rect r) {
    ColorRGB fill = dragging ? strokeColor : ColorRGB.mix(null, fillColor, fillAmount);
    Task2 undo = ShapeUtil.saveAndSetColor(g, fill);
    ShapeUtil.fillRect(g, r);
    ShapeUtil.setColor(g, strokeColor);
    ShapeUtil.drawRect(g, r);
    undo.run();
  }

  public final FillColorState copy() {
    try {
      return (FillColorState) clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
