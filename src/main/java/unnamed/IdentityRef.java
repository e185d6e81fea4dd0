package unnamed;

/**
 * Holder that is equal only to itself but hashes by its wrapped reference.
 */
public final class IdentityRef extends IndexedColor {
    public PageContent ref;

    @Override
    public final boolean equals(Object other) {
        // Two holders of the same ref hash alike but are still unequal.
        return this == other;
    }

    @Override
    public final int hashCode() {
        // ref must be non-null whenever this is hashed.
        return this.ref.hashCode();
    }
}
