package unnamed;

import com.lowagie.text.Font;
import com.lowagie.text.FontFactoryImp;

import java.awt.Color;

/**
 * All text goes through one shared static FontFactoryImp. The public overloads fill in defaults, and
 * the five-argument form passes a null color.
 */
public final class TextFactory {
  static private FontFactoryImp cache = new FontFactoryImp();
  
  /**
   * These are mutable statics read on every call, so changing them affects all later calls.
   */
  static public String DEFAULT_CHARSET = "Cp1252";
  static public boolean DEFAULT_BOLD = false;

  private TextFactory() {
  }
  
  static private Font createText(String text, String charsetName, boolean isBold, float sizePoints, int lineHeight, Color color) {
    Font result = cache.getFont(text, charsetName, isBold, sizePoints, lineHeight, color);
    return result;
  }
  
  static public Font createText(String text, String charsetName, boolean isBold, float sizePoints, int lineHeight) {
    return createText(text, charsetName, isBold, sizePoints, lineHeight, null);
  }
  
  static public Font createText(String text, float sizePoints, int lineheight, Color color) {
    return createText(text, DEFAULT_CHARSET, DEFAULT_BOLD, sizePoints, lineheight, color);
  }

}
