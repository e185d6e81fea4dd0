package unnamed;

public final class TypedNode extends Padded implements Taggable, ModelNode {
    public Font2 node;

    /**
     * Every instance reports the same type code.
     */
    public final int typeCode() {
        return 15;
    }
}
