package unnamed;

import javax.swing.AbstractAction;

/**
 * An action whose name, mnemonic, shortcut, icons and tooltip come from a LocalizedAction.
 */
public abstract class Action2 extends AbstractAction {

	public Action2(LocalizedAction localized) {
		localized.applyToAction(this);
	}

	public Action2(String key, ActionGroup group) {
		this(new LocalizedAction(key, group));
	}
}
