/*
 * Node editor for domain nodes, where only the name, taken from the node's domain, is edited.
 * Color, symbol and preview are reported absent, so callers that check these flags skip those
 * parts.
 */
package unnamed;

public final class DomainNodeEditor extends NodeEditor {
    public DomainNodeEditor(final NodePropertiesDialog nodePropertiesDialog) {
        super(nodePropertiesDialog);
    }

    @Override
    public final String getNodeName() {
        return ((DomainNode) this.node).domain.getName();
    }

    @Override
    public final boolean hasColor() {
        return false;
    }

    @Override
    public final boolean hasSymbol() {
        return false;
    }

    @Override
    public final boolean hasPreview() {
        return false;
    }
}
