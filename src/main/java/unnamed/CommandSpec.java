/*
 * Exposes a command's main and alternate Swing actions, its enabled and visible state, its name
 * and its description.
 */
package unnamed;

import javax.swing.Action;

public interface CommandSpec {
    javax.swing.Action getAction();

    javax.swing.Action getAltAction();

    boolean isEnabled();

    boolean isVisible();

    String getName();

    String getDescription();
}
