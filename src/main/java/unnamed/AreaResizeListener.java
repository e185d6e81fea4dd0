/*
 * Grows a text area and its bounds rectangle whenever the document's text changes, so the area is
 * tall enough to show its content. Inserts, removals and attribute changes all schedule the same
 * check with invokeLater, so it runs after the listener returns. The shared bounds rectangle is
 * changed in place, passed to the callback, and only then is the area itself resized to match.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class AreaResizeListener implements DocumentListener {
   public final JTextArea area;
   public final Rectangle bounds;
   public final BoundsCallback callback;

   public AreaResizeListener(JTextArea area, Rectangle bounds, BoundsCallback callback) {
      this.area = area;
      this.bounds = bounds;
      this.callback = callback;
   }

   public final void insertUpdate(DocumentEvent event) {
      this.resizeToContent();
   }

   public final void removeUpdate(DocumentEvent event) {
      this.resizeToContent();
   }

   public final void changedUpdate(DocumentEvent event) {
      this.resizeToContent();
   }

   private void resizeToContent() {
      SwingUtilities.invokeLater(new Runnable() {
         public final void run() {
            double height;
            // Only growth is handled: if the preferred height is not above the current height, the
            // bounds, the callback and the area are all left untouched.
            if ((height = TextAreaSupport.preferredHeight(area)) > area.getHeight()) {
               bounds.setSize(bounds.width, (int) Math.round(height));
               callback.boundsChanged(bounds);
               area.setSize(bounds.width, bounds.height);
            }
         }
      });
   }
}
