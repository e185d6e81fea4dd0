/*
 * Shows an undecorated, non-modal splash panel: a white 300 by 185 background with a 50-pixel bar
 * below it, showing the version text and the running Java version. The constructor builds and
 * shows it at once through initialize, which also installs the dialog as a toolkit-wide listener
 * for mouse and key events. Any mouse or key press anywhere in the application disposes the
 * dialog, and a press whose modifiers are exactly Shift also opens a sorted table of system
 * properties. dispose unregisters the listener.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.lorrerel.graphics.ColorRGB;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class AboutDialog extends JDialog implements AWTEventListener {
	/**
	 * Created by getLabelFont on first use and reused after that; getTextFont returns the same
	 * instance.
	 */
	private Font font;
	private ResourceBundle bundle;
	private final AbstractApplication app;

	public AboutDialog(Frame owner) {
		super(owner, false);
		this.bundle = AppRes.INSTANCE.bundle;
		this.app = AbstractApplication.getInstance();
		initialize();
	}

	public final void initialize() {
		setUndecorated(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// The background fixes the splash size: the splash is as wide as the background (300) and
		// 50 taller, 235 in all.
		Icon backIcon = createBackgroundIcon();
		Icon splashIcon = createSplashIcon(backIcon);
		JLabel icon = new JLabel(splashIcon);
		add(icon);
		pack();

		// Centering below uses the background size, 300 by 185, not the splash height of 235.
		int w = backIcon.getIconWidth();
		int h = backIcon.getIconHeight();

		if (Environment.getPlatform().usesBorderedDialogs()) {
			JComponent components[] = new JComponent[1];
			components[0] = icon;
			Borders.setBlackLineBorder(components);
		}

		Dimension parentSize = getParent().getSize();
		Point parentLoc = getParent().getLocation();

		// With no owner, or when the platform asks for screen centering, the whole screen with
		// origin 0,0 replaces the parent as the reference area.
		if (getOwner() == null || Environment.getPlatform().centersOnScreen(getOwner())) {
			parentLoc = new Point(0, 0);
			parentSize = Toolkit.getDefaultToolkit().getScreenSize();
		}

		// Example: a parent at (100, 50) sized 800 by 600 gives offsets (250, 207), so the dialog
		// is placed at (350, 257).
		int offsetX = (parentSize.width - w) / 2;
		int offsetY = (parentSize.height - h) / 2;

		setLocation(offsetX + parentLoc.x, offsetY + parentLoc.y);

		// The listener is added before the dialog is shown and stays until dispose removes it; it
		// receives events for every component in the application, not only this dialog.
		Toolkit.getDefaultToolkit().addAWTEventListener(this,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);

		setVisible(true);
	}

	public static Color getTextColor() {
		return Color.black;
	}

	public final String getJavaVersionText() {
		String str = bundle.getString("app.java.version.0");
		return MessageFormat.format(str, System
				.getProperty("java.version"));
	}

	public final String getVersionText() {
		// The pattern receives getBuildId as argument 0, getVersionNumber as 1 and the
		// application's buildNumber as 2.
		String str = bundle.getString("app.0.version.1.2");
		return MessageFormat.format(str, getBuildId(),
				getVersionNumber(), app.buildNumber);
	}

	public static String getVersionNumber() {
		return AbstractApplication.getInstance().getAppKey();
	}

	public static String getBuildId() {
		return AbstractApplication.getInstance().getAboutText();
	}

	public Icon createBackgroundIcon() {
		return new Icon() {
			public final void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(Color.white);
				g.fillRect(x, y, getIconWidth(), getIconHeight());
			}
			
			public final int getIconWidth() {
				return 300;
			}
			
			public final int getIconHeight() {
				return 185;
			}
		};
	}

	public final Icon createSplashIcon(final Icon backIcon) {
		return new Icon() {
			public final void paintIcon(Component c, Graphics g2, int x, int y) {
				if (backIcon != null) {
					backIcon.paintIcon(c, g2, x, y);
				}
				Graphics2D g = (Graphics2D) g2;
				ShapeUtil.applyQualityHints(g);
				ColorRGB bar = getBarColor();
				ShapeUtil.setColor(g, bar);
				
				int barH = getBottomBarHeight();
				// With the 235-pixel splash, the bar starts 50 pixels above the bottom, at y +
				// 185, just under the white background.
				g.fillRect(x, y + getIconHeight() - barH, getIconWidth(), getIconHeight());
				
				g.setColor(getTextColor());
				g.setFont(getLabelFont());
				
				// Baselines are measured from the icon height: the version line at 235 - 20 = 215
				// and the Java line at 235 - 8 = 227, both 5 pixels from the left.
				Point2i versionPos = getVersionPosition(this);
				
				String versionText = getVersionText();
				g.drawString(versionText, versionPos.x, versionPos.y);
				
				g.setFont(getTextFont());
				
				Point2i buildPos = getBuildPosition(this);
				
				String buildText = getJavaVersionText();
				g.drawString(buildText, buildPos.x, buildPos.y);
			}
			
			public final int getIconWidth() {
				return backIcon.getIconWidth();
			}
			
			public final int getIconHeight() {
				return backIcon.getIconHeight() + AboutDialog.getBottomBarHeight();
			}
		};
	}

	public static int getBottomBarHeight() {
		return 50;
	}

	public static ColorRGB getBarColor() {
		return ColorRGB.BLACK.lighten(0.9);
	}

	public Point2i getVersionPosition(Icon splashIcon) {
		int y = splashIcon.getIconHeight() - 20;
		return new Point2i(5, y);
	}

	public Point2i getBuildPosition(Icon splashIcon) {
		int y = splashIcon.getIconHeight() - 8;
		return new Point2i(5, y);
	}

	public Font getTextFont() {
		return getLabelFont();
	}

	public Font getLabelFont() {
		if (font == null)
			font = new Font("SansSerif", Font.PLAIN, 11);
		return font;
	}
	
  public void eventDispatched(AWTEvent event) {
  	int type = event.getID();
    if (type == MouseEvent.MOUSE_PRESSED) {
      dispose();
    }
    if (type == KeyEvent.KEY_PRESSED) {
      dispose();
    }
    // This runs after the dispose calls above. The modifiers must equal SHIFT_MASK exactly, so
    // Shift together with any other modifier does not open the table.
    if ((type == MouseEvent.MOUSE_PRESSED) || (type == KeyEvent.KEY_PRESSED)) {
      int modifiers = ((InputEvent)event).getModifiers();
      if (modifiers == InputEvent.SHIFT_MASK) {
      	showSystemProperties();
      }      
    }
  }

	public final void showSystemProperties() {
		JFrame frame = new JFrame("System Properties");
		frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Properties properties = System.getProperties();

		// Copying into a TreeMap sorts the rows by key; each value is read back through
		// getProperty with the key's string form.
		final Map props = new TreeMap();
		for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
			Object key = i.next();
			Object value = properties.getProperty(key.toString());
			props.put(key, value);
		}
		props.put("_Platform Class", Environment.getPlatform().getClass().toString());

		// A fixed snapshot of the sorted keys maps each row to its key; the map is not changed
		// afterwards, so its size matches the list.
		final List keyList = new ArrayList(props.keySet());
		AbstractTableModel tableModel = new AbstractTableModel() {
			public final int getRowCount() {
				return props.size();
			}

			public final int getColumnCount() {
				return 2;
			}

			public final Object getValueAt(int row, int col) {
				if (col == 0) {
					return (keyList.get(row));
				}
				else {
					return props.get(keyList.get(row));
				}
			}
			
			@Override
			public final String getColumnName(int col) {
				return " ";
			}
		};

		JTable table = new JTable(tableModel);

		frame.add(new JScrollPane(table));

		frame.setSize(400, 247);

		int w = frame.getWidth();
		int h = frame.getHeight();

		// Centered on the dialog's parent the same way as in initialize, but without the screen
		// fallback.
		Dimension parentSize = getParent().getSize();
		Point frameLoc = getParent().getLocation();

		int offsetX = (parentSize.width - w) / 2;
		int offsetY = (parentSize.height - h) / 2;

		frame.setLocation(offsetX + frameLoc.x, offsetY + frameLoc.y);

		frame.setVisible(true);
	}

	@Override
	public void dispose() {
		// Unregistering first stops any further global events from reaching a disposed dialog.
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		super.dispose();
	}
}
