package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Edits an element's title in a dialog: the Entity Properties command.
 */
public final class ElementEditor {

	private ElementEditor() {
	}

	public static void edit(Canvas element, ColorMapper colorMapper, Component owner) {
		if (!(element instanceof EntityId) || !colorMapper.canEditTitle((EntityId)element))
			return;
		EntityId id = (EntityId)element;
		String title = colorMapper.getTitle(id);
		Object result = JOptionPane.showInputDialog(owner, ColorMapper.getResources(colorMapper).getString("fl.menu.entity.properties"),
			null, JOptionPane.PLAIN_MESSAGE, null, null, title == null ? "" : title);
		if (result != null)
			colorMapper.setTitle(result.toString(), id);
	}
}
