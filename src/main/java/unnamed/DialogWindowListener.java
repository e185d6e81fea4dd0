/*
 * Flushes pending name, color and symbol edits into the document when the dialog is deactivated,
 * loses focus or starts closing, so typed but uncommitted changes still reach the document.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class DialogWindowListener extends WindowAdapter {
    public final NodePropertiesDialog owner;
    
    public DialogWindowListener(final NodePropertiesDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void windowDeactivated(final WindowEvent windowEvent) {
        NodePropertiesDialog.flushEditsOf(this.owner);
    }
    
    @Override
    public final void windowClosing(final WindowEvent windowEvent) {
        NodePropertiesDialog.flushEditsOf(this.owner);
    }
    
    @Override
    public final void windowLostFocus(final WindowEvent windowEvent) {
        NodePropertiesDialog.flushEditsOf(this.owner);
    }
    
    @Override
    public final void windowClosed(final WindowEvent windowEvent) {
        // Fires after the window is disposed, not on the hide that HIDE_ON_CLOSE performs, and
        // then detaches this listener.
        windowEvent.getWindow().removeWindowListener(this);
    }
}
