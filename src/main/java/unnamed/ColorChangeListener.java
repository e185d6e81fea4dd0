/*
 * Listens on the color chooser's selection model and commits the chosen color to the selected
 * node, but only while the chooser is enabled.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ColorChangeListener implements ChangeListener {
    public final NodePropertiesDialog owner;
    
    public ColorChangeListener(final NodePropertiesDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void stateChanged(final ChangeEvent changeEvent) {
        if (NodePropertiesDialog.colorChooserOf(this.owner).isEnabled()) {
            NodePropertiesDialog.commitColorOf(this.owner);
        }
    }
}
