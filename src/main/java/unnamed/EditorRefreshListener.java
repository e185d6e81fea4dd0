/*
 * On any property change of the document context, reloads the active editor's name into the name
 * field, pushes its color and symbol to the choosers when supported, and repaints the preview. The
 * hasColor and hasSymbol checks matter because the base NodeEditor push methods throw
 * AssertionError.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class EditorRefreshListener implements PropertyChangeListener {
    public final NodePropertiesDialog owner;
    
    public EditorRefreshListener(final NodePropertiesDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        NodeEditor.refreshNameOf(NodePropertiesDialog.activeEditorOf(this.owner));
        if (NodePropertiesDialog.activeEditorOf(this.owner).hasColor()) {
            NodePropertiesDialog.activeEditorOf(this.owner).pushColor();
        }
        if (NodePropertiesDialog.activeEditorOf(this.owner).hasSymbol()) {
            NodePropertiesDialog.activeEditorOf(this.owner).pushSymbol();
        }
        NodePropertiesDialog.refreshPreviewOf(this.owner);
    }
}
