/*
 * Builds the help menu from localized actions. The constructor adds the entries from getNoActions,
 * and appendActions adds the update-check and about actions that createHelpActions selects from
 * the application's and environment's capabilities.
 */
package unnamed;

import com.lorrerel.app.AppRes;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.Action;

public class HelpMenu extends IconMenu {
    private String version;

    public HelpMenu(String version) {
        super("app.menu.help", AppRes.INSTANCE);

        this.version = version;
        updateIconSpacing();
    }

    /**
     * Adds each action from getNoActions; with the shared empty array it returns, no items are
     * added.
     */
    public final void updateIconSpacing() {
        for (Action action : getNoActions()) {
            add(action);
        }
    }

    public final void appendActions() {
        Action[] actions = createHelpActions();
        // A separator is added only when the menu already holds items and there is something to
        // follow them.
        if ((getMenuComponentCount() > 0) && (actions.length > 0)) {
            addSeparator();
        }
        addActions(actions);
    }

    public static final Action[] NO_ACTIONS = new Action[0];

    public static Action[] getNoActions() {
        return NO_ACTIONS;
    }

    /**
     * Update check comes before About; an empty result returns the shared NO_ACTIONS, otherwise
     * toArray sizes a new array to the list.
     */
    public Action[] createHelpActions() {
        LinkedList actionsList = new LinkedList();
        if (AbstractApplication.getInstance().hasUpdateChecker()) {
            actionsList.add(createUpdateAction());
        }
        if (Environment.getInstance().hasAboutMenuItem() || AbstractApplication.isWebStart()) {
            actionsList.add(createAboutAction(version));
        }
        return actionsList.isEmpty() ? NO_ACTIONS : (Action[]) actionsList.toArray(NO_ACTIONS);
    }

    public final Action createUpdateAction() {
        return new Action2(new LocalizedAction("app.menu.check.for.updates", AppRes.INSTANCE)) {
            @Override
            public final void actionPerformed(ActionEvent arg0) {
                // The menu's root pane is passed as the parent for the update check.
                AbstractApplication.getInstance().updateChecker.checkForUpdates(HelpMenu.this.getRootPane());
            }
        };
    }

    public final Action createAboutAction(String version) {
        return new Action2(new LocalizedAction("app.menu.about", AppRes.INSTANCE, version)) {
            @Override
            public final void actionPerformed(ActionEvent arg0) {
                AbstractApplication.getInstance().showAboutDialog();
            }
        };
    }
}
