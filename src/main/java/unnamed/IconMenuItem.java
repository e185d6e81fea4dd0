/*
 * Menu item that shows only an icon. Its preferred size is fixed to the icon's size at
 * construction, and its UI delegate paints the background and then a single icon centred in the
 * item's bounds, with no text, check mark or arrow.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class IconMenuItem extends JMenuItem {

  public IconMenuItem(Icon icon, Icon selectedIcon) {
    super(icon);
    
    // Fixed from the constructor's icon, so later icon changes do not alter what getPreferredSize
    // returns.
    this.preferredSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        
    setSelectedIcon(selectedIcon);
  }
  
  public IconMenuItem(Icon icon) {
    this(icon, null);
  }
  
  
  @Override
  public void updateUI() { 
    // Installing this delegate on every UI update keeps the icon-only painting after a
    // look-and-feel change.
    setUI( new IconMenuItemUI() ); 
  } 

  private Dimension preferredSize;
  
  @Override
  public Dimension getPreferredSize() {
    return preferredSize; 
  } 
  
  @Override
  public void paint(Graphics g) {
    super.paint(g);
  }
  
  /** Paints only the item's icon, centered in its bounds. */
  public static final class IconMenuItemUI extends BasicMenuItemUI { 
    private IconMenuItemUI() { 
      super(); 
    } 

    @Override
    public final void paintMenuItem(
        final Graphics g,
        JComponent c,
        Icon checkIcon,
        Icon arrowIcon,
        Color background,
        Color foreground,
        int defaultTextIconGap) {
      final JMenuItem b = (JMenuItem) c;
      final ButtonModel model = b.getModel();

      paintBackground(g, b, background);
      
      Icon icon = null;

      // Uses the disabled icon when disabled, the pressed icon (or the normal one if none) when
      // pressed and armed, and the normal icon otherwise; nothing is drawn without an icon or if
      // the disabled icon is null.
      if (b.getIcon() != null) {
        if (!model.isEnabled()) {
          icon = b.getDisabledIcon();
        } else if (model.isPressed() && model.isArmed()) {
          icon = b.getPressedIcon();
          if (icon == null) {
            icon = b.getIcon();
          }
        } else {
          icon = b.getIcon();
        }

        if (icon != null) {
          final int iw = icon.getIconWidth();
          final int ih = icon.getIconHeight();
          final Rectangle bounds = c.getBounds();
          // Centres within the component's own size: a 16x16 icon in a 30x20 item is drawn at (7,
          // 2).
          icon.paintIcon(c, g, (bounds.width-iw)/2, (bounds.height-ih)/2);
        }
      }
    } 
  } 

  
}
