package unnamed;

import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.text.View;

/**
 * Measures text areas.
 */
public final class TextAreaSupport {
   private TextAreaSupport() {
   }

   /**
    * The height the area needs to show all its text at its current width, insets included.
    */
   public static double preferredHeight(JTextArea area) {
      Insets insets = area.getInsets();
      View view = area.getUI().getRootView(area);
      view.setSize(Math.max(0, area.getWidth() - insets.left - insets.right), Integer.MAX_VALUE);
      return view.getPreferredSpan(View.Y_AXIS) + insets.top + insets.bottom;
   }
}
