/*
 * Base for the per-node-type editors in the properties dialog. bind stores the node and writes its
 * name into the dialog's name field. Subclasses report which of color, symbol and preview they
 * support.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;

public abstract class NodeEditor {
    public final NodePropertiesDialog owner;
    public Labeled node;

    public NodeEditor(final NodePropertiesDialog owner) {
        this.owner = owner;
    }

    public abstract String getNodeName();

    public abstract boolean hasColor();

    public abstract boolean hasSymbol();

    public abstract boolean hasPreview();

    public final void bind(final Labeled node) {
        this.node = node;
        this.refreshName();
    }

    private void refreshName() {
        NodePropertiesDialog.nameFieldOf(this.owner).setText(this.getNodeName());
    }

    /**
     * The color and symbol methods throw AssertionError unless overridden, so call them only after
     * hasColor or hasSymbol returns true.
     */
    public ColorRGB getColor(final Labeled labeled) {
        throw new AssertionError();
    }

    public void pushColor() {
        throw new AssertionError();
    }

    public Symbol getSymbol(final Labeled labeled) {
        throw new AssertionError();
    }

    public void pushSymbol() {
        throw new AssertionError();
    }

    public static void refreshNameOf(final NodeEditor nodeEditor) {
        nodeEditor.refreshName();
    }
}
