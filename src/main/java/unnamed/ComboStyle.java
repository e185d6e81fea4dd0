package unnamed;

import javax.swing.JMenuItem;

/**
 * A combo box item for one choice (an orientation, a bias): value is the choice, the label is the
 * resource text of its key. The renderers of the editor's combos show its text, icon and enabled
 * state.
 */
public final class ComboStyle extends JMenuItem {
	public final FilterKey value;

	public ComboStyle(FilterKey value, ActionGroup res) {
		super(res.getString(value.getKey(), value.getKey()));
		this.value = value;
	}

	@Override
	public final String toString() {
		return getText();
	}
}
