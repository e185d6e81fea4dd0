/*
 * Windows slider look that makes the thumb shorter and, when an XP style is present, paints the
 * thumb from a theme skin. Without a style it falls back to the default thumb painting. The skin
 * chosen depends on ticks, orientation and a client property.
 */
package unnamed;

import com.sun.java.swing.plaf.windows.WindowsSliderUI;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JSlider;

public final class SliderThumbUI2 extends WindowsSliderUI {
  public static int thumbInset = 6;

  public SliderThumbUI2(JSlider slider) {
    super(slider);
  }

  @Override
  public final Dimension getThumbSize() {
    Dimension thumbSize = super.getThumbSize();
    // With the default inset of 6, a thumb 20 high becomes 14. The field is static and public, so
    // a change affects every slider using this UI.
    thumbSize.height -= SliderThumbUI2.thumbInset;
    return thumbSize;
  }

  @Override
  public final void paintThumb(Graphics graphics) {
    XpStyle style;
    if ((style = XpStyle.getStyle()) != null) {
      int state = 0;
      if (!slider.isEnabled())
        state = 4;
      XpStyle.Skin skin = getThumbPainter();
      skin.paint(graphics, thumbRect.x, thumbRect.y, state);
    } else {
      super.paintThumb(graphics);
    }
  }

  private XpStyle.Skin getThumbPainter() {
    XpStyle style = XpStyle.getStyle();

    boolean vertical = slider.getOrientation() == JSlider.VERTICAL;
    boolean leftToRight = slider.getComponentOrientation().isLeftToRight();
    Boolean arrowShape = (Boolean)slider.getClientProperty("Slider.paintThumbArrowShape");
    String skinName;
    // The plain thumb is used when ticks are off and the property is unset, or when the property
    // is FALSE. Otherwise the pointed skin is chosen, so TRUE forces it even without ticks.
    // Vertical sliders then pick left or right by component direction.
    if (((!slider.getPaintTicks()) && (arrowShape == null)) || (arrowShape == Boolean.FALSE))
    {
      skinName = vertical ? "trackbar.thumbvert" : "trackbar.thumb";
    } else skinName = vertical ? leftToRight ? "trackbar.thumbright" : "trackbar.thumbleft" : "trackbar.thumbbottom";

    return style.getSkin(skinName);
  }
}
