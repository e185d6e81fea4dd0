package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a domain by its name and an entity class by its icon and name. The row in focusedRow
 * (-1 for none) is underlined, to show where a dragged node will land.
 */
public final class DomainTreeCellRenderer extends DefaultTreeCellRenderer {
	public int focusedRow = -1;
	private boolean indicated;

	@Override
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof Labeled)
			setText(((Labeled) value).getLabel());
		if (value instanceof EntityTreeNode)
			setIcon(((EntityTreeNode) value).entityClass.getIcon());
		else
			setIcon(null);
		indicated = row >= 0 && row == focusedRow;
		return this;
	}

	@Override
	public final void paint(Graphics g) {
		super.paint(g);
		if (indicated) {
			g.setColor(getForeground());
			g.fillRect(0, getHeight() - 2, getWidth(), 2);
		}
	}
}
