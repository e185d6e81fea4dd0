/*
 * Commits the typed name when the name field loses focus, so leaving the field saves the edit
 * without pressing Enter.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public final class NameFieldFocusHandler extends FocusAdapter {
    public final NodePropertiesDialog owner;
    
    public NameFieldFocusHandler(final NodePropertiesDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void focusLost(final FocusEvent focusEvent) {
        NodePropertiesDialog.commitNameOf(this.owner);
    }
}
