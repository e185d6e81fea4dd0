/*
 * Popup menu that puts antialiased, quality rendering hints on its Graphics2D before Swing paints
 * it.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPopupMenu;

public final class GraphicsPopupMenu extends JPopupMenu {
   @Override
   public final void paintComponent(Graphics g) {
      Graphics2D context = (Graphics2D) g;
      ShapeUtil.applyQualityHints(context);
      super.paintComponent(g);
   }
}
