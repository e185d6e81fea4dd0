/*
 * Shows list entries that are JMenuItems with their text, icons and enabled state, in the list's
 * selection or normal colours.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.border.EmptyBorder;

/**
 * Renders list entries that are <code>JMenuItem</code>s.
 */
public final class MenuItemCellRenderer extends DefaultListCellRenderer {

	public MenuItemCellRenderer() {
		super();
		// Opaque so that the background colour set for each cell is painted.
		setOpaque(true);
		setBorder(new EmptyBorder(1, 1, 1, 1));
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		// Any value that is not a JMenuItem throws ClassCastException; hasFocus is not used.
		setEnabled(((JMenuItem) value).isEnabled());
		setText(((JMenuItem) value).getText());
		setIcon(((JMenuItem) value).getIcon());
		setDisabledIcon(((JMenuItem) value).getDisabledIcon());
		return this;
	}
}
