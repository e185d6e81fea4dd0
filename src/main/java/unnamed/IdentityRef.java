package unnamed;

import com.lowagie.text.pdf.PdfShadingPattern;

/**
 * Holder that is equal only to itself but hashes by its wrapped reference.
 */
public final class IdentityRef extends IndexedColor {
    public PdfShadingPattern ref;

    // 5 is the shading colour type; the colour itself is a neutral grey.
    public IdentityRef(PdfShadingPattern ref) {
        super(5, .5f, .5f, .5f);
        this.ref = ref;
    }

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
