package unnamed;

import com.lorrerel.app.AppRes;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Check for Updates: asks the application's update checker now and shows the answer over the
 * component that sent the action.
 */
public final class UpdateCheckAction {
	private final Action action = new Action2("app.menu.check.for.updates", AppRes.INSTANCE) {
		public void actionPerformed(ActionEvent e) {
			AbstractApplication.getInstance().updateChecker.checkForUpdates((Component) e.getSource());
		}
	};

	public Action getAction() {
		return action;
	}
}
