package unnamed;

import javax.swing.Action;

/**
 * An extra setting of actions, registered with LocalizedAction.register under a key suffix; value
 * is the bundle's text for the action's key plus that suffix.
 */
public interface ExtraAction {
	void apply(String value, Action action);
}
