/*
 * A check-box menu item driven by a Swing Action. It keeps its mnemonic, mnemonic index and label
 * in step with later Action changes, shows a wait cursor while item listeners run, and finds its
 * root pane through ActionMenuItem.findRootPane. setAction moves one lazily created listener from
 * the old Action to the new one. That listener reapplies configurePropertiesFromAction when a
 * watched key changes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JRootPane;

public class ActionCheckBoxMenuItem extends JCheckBoxMenuItem {
	private PropertyChangeListener propertyListener;

	public ActionCheckBoxMenuItem(Action action) {
		super(action);
	}

	public ActionCheckBoxMenuItem(String text) {
		super(text);
	}

	@Override
	public void setAction(Action action) {
		Action oldAction;
		if ((oldAction = getAction()) != null) {
			// The listener is detached first so the previous Action stops reconfiguring this item
			// after the switch.
			oldAction.removePropertyChangeListener(propertyListener);
		}
		super.setAction(action);
		installListener();
	}

	@Override
	public void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);
		Object mnemonicIndexObject;
		// A value under "Mnemonic Index" that is missing or not an Integer is ignored, leaving
		// whatever index the superclass configuration set.
		if (action != null && (mnemonicIndexObject = action.getValue("Mnemonic Index")) != null && mnemonicIndexObject instanceof Integer) {
			setDisplayedMnemonicIndex((Integer) mnemonicIndexObject);
		}
	}

	private void installListener() {
		if (propertyListener == null) {
			propertyListener = new PropertyChangeListener() {
				public final void propertyChange(PropertyChangeEvent e) {
					String propertyName;
					propertyName = e.getPropertyName();
					if ("MnemonicKey".equals(propertyName) || "Mnemonic Index".equals(propertyName) || "Name".equals(propertyName)) {
						configurePropertiesFromAction(getAction());
					}
				}
			};
		}
		if (getAction() != null) {
			getAction().addPropertyChangeListener(propertyListener);
		}
	}

	@Override
	public JRootPane getRootPane() {
		return ActionMenuItem.findRootPane(this);
	}

	@Override
	public void fireItemStateChanged(ItemEvent e) {
		try {
			WaitCursor.showWaitFor(this);
			super.fireItemStateChanged(e);
		} finally {
			WaitCursor.hideWaitFor(this);
		}
	}

	@Override
	public void setModel(ButtonModel model) {
		super.setModel(model);
		Action action;
		// Action properties are reapplied after the model swap so the new model reflects the
		// current Action.
		if ((action = getAction()) != null) {
			configurePropertiesFromAction(action);
		}
	}
}
