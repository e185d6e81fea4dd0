/*
 * Node editor for entity-class tree nodes, with color, symbol and preview all switched on. The
 * name, color and symbol are all read from the node's entity class. pushColor and pushSymbol copy
 * the bound node's current values into the dialog's color chooser and symbol editor.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;

public final class ClassNodeEditor extends NodeEditor {
    public ClassNodeEditor(final NodePropertiesDialog nodePropertiesDialog) {
        super(nodePropertiesDialog);
    }

    @Override
    public final String getNodeName() {
        // The casts here and below assume the bound or passed node is an EntityTreeNode; any other
        // Labeled fails with ClassCastException.
        return ((EntityTreeNode) this.node).entityClass.getName();
    }

    @Override
    public final boolean hasColor() {
        return true;
    }

    @Override
    public final boolean hasSymbol() {
        return true;
    }

    @Override
    public final boolean hasPreview() {
        return true;
    }

    @Override
    public final ColorRGB getColor(final Labeled labeled) {
        return ((EntityTreeNode) labeled).entityClass.getColor();
    }

    @Override
    public final Symbol getSymbol(final Labeled labeled) {
        return ((EntityTreeNode) labeled).entityClass.getSymbol();
    }

    @Override
    public final void pushColor() {
        NodePropertiesDialog.colorChooserOf(this.owner).setColor(this.getColor(this.node).toAwtColor());
    }

    @Override
    public final void pushSymbol() {
        NodePropertiesDialog.symbolEditorOf(this.owner).setSymbol(this.getSymbol(this.node));
    }
}
