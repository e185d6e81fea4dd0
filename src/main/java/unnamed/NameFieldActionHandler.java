/*
 * Commits the name field's text to the selected node when Enter is pressed in the field, through
 * the same commitName that the focus handler uses.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class NameFieldActionHandler implements ActionListener {
    public final NodePropertiesDialog owner;
    
    public NameFieldActionHandler(final NodePropertiesDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        NodePropertiesDialog.commitNameOf(this.owner);
    }
}
