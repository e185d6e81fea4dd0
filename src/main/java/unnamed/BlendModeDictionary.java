package unnamed;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;

public final class BlendModeDictionary extends PdfDictionary {
    /**
     * Shared name constants, created once when the class loads.
     */
    public static final PdfName normal;
    public static final PdfName compatible;

    public BlendModeDictionary() {
        super();
    }

    /**
     * Sets the opacity of the filled areas.
     *
     * @param alpha  the opacity.
     */
    public final void setFillAlpha(float alpha) {
        // No range check: the alpha is written as given, so keep it within 0 to 1.
        this.put(PdfName.ca, new NumberCell(alpha));
    }

    /**
     * Sets the opacity of the stroked lines.
     *
     * @param alpha  the opacity.
     */
    public final void setStrokeAlpha(float alpha) {
        // Same rule as setFillAlpha: written as given, with no range check.
        this.put(PdfName.CA, new NumberCell(alpha));
    }

    static {
        normal = new PdfName("Normal");
        compatible = new PdfName("Compatible");
        new PdfName("Multiply");
        new PdfName("Screen");
        new PdfName("Overlay");
        new PdfName("Darken");
        new PdfName("Lighten");
        new PdfName("ColorDodge");
        new PdfName("ColorBurn");
        new PdfName("HardLight");
        new PdfName("SoftLight");
        new PdfName("Difference");
        new PdfName("Exclusion");
    }
}
