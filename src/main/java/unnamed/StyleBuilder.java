/*
 * Builds a PDF page-transition dictionary with iText: createAttributes maps the variant number to
 * a transition style and its options. The public no-argument constructor sets variant 6 and amount
 * 1, and both fields stay public, so callers can change them before calling createAttributes.
 */
package unnamed;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;

public final class StyleBuilder {
    /**
     * Defaults to 1 through the no-argument constructor; it is written unchanged, with no range
     * check.
     */
    public int amount;
    /**
     * Selects the transition in createAttributes; 1 to 16 are handled and the default is 6.
     */
    public int variant;

    public StyleBuilder() {
        this(6);
    }

    /**
     * Private chained constructors: this one fixes amount at 1, so the only public path yields
     * variant 6 and amount 1.
     */
    private StyleBuilder(int variant) {
        this(variant, 1);
    }

    private StyleBuilder(int variant, int amount) {
        this.amount = amount;
        this.variant = variant;
    }

    /**
     * With the defaults the result holds S=BLINDS, D=1 and DM=H. A variant outside 1 to 16 matches
     * no case, so the dictionary comes back without these entries and no error is raised.
     */
    public final PdfDictionary createAttributes() {
        // A new dictionary is made on each call, so dictionaries returned earlier keep their
        // entries when the fields change later.
        PdfDictionary dictionary = new PdfDictionary(PdfName.TRANS);
        // Every variant stores amount under PdfName.D. Variants 1-4 use S=SPLIT and pair DM=V or H
        // with M=O or I. Variants 5 and 6 use S=BLINDS with DM=V or H. Variants 7 and 8 use S=BOX
        // with M=I or O.
        switch (variant) {
            case 1: // '\001'
                dictionary.put(PdfName.S, PdfName.SPLIT);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DM, PdfName.V);
                dictionary.put(PdfName.M, PdfName.O);
                break;

            case 2: // '\002'
                dictionary.put(PdfName.S, PdfName.SPLIT);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DM, PdfName.H);
                dictionary.put(PdfName.M, PdfName.O);
                break;

            case 3: // '\003'
                dictionary.put(PdfName.S, PdfName.SPLIT);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DM, PdfName.V);
                dictionary.put(PdfName.M, PdfName.I);
                break;

            case 4: // '\004'
                dictionary.put(PdfName.S, PdfName.SPLIT);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DM, PdfName.H);
                dictionary.put(PdfName.M, PdfName.I);
                break;

            // BLINDS has no M entry, only the DM direction.
            case 5: // '\005'
                dictionary.put(PdfName.S, PdfName.BLINDS);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DM, PdfName.V);
                break;

            case 6: // '\006'
                dictionary.put(PdfName.S, PdfName.BLINDS);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DM, PdfName.H);
                break;

            // BOX takes only M and has no DM entry.
            case 7: // '\007'
                dictionary.put(PdfName.S, PdfName.BOX);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.M, PdfName.I);
                break;

            case 8: // '\b'
                dictionary.put(PdfName.S, PdfName.BOX);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.M, PdfName.O);
                break;

            // Variants 9-12 differ only in the DI number: 0, 180, 90, 270.
            case 9: // '\t'
                dictionary.put(PdfName.S, PdfName.WIPE);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DI, new NumberCell(0));
                break;

            case 10: // '\n'
                dictionary.put(PdfName.S, PdfName.WIPE);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DI, new NumberCell(180));
                break;

            case 11: // '\013'
                dictionary.put(PdfName.S, PdfName.WIPE);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DI, new NumberCell(90));
                break;

            case 12: // '\f'
                dictionary.put(PdfName.S, PdfName.WIPE);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DI, new NumberCell(270));
                break;

            // DISSOLVE takes only the shared D entry.
            case 13: // '\r'
                dictionary.put(PdfName.S, PdfName.DISSOLVE);
                dictionary.put(PdfName.D, new NumberCell(amount));
                break;

            // Variants 14-16 use S=GLITTER with DI values 0, 270 and 315.
            case 14: // '\016'
                dictionary.put(PdfName.S, PdfName.GLITTER);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DI, new NumberCell(0));
                break;

            case 15: // '\017'
                dictionary.put(PdfName.S, PdfName.GLITTER);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DI, new NumberCell(270));
                break;

            case 16: // '\020'
                dictionary.put(PdfName.S, PdfName.GLITTER);
                dictionary.put(PdfName.D, new NumberCell(amount));
                dictionary.put(PdfName.DI, new NumberCell(315));
                break;
        }
        return dictionary;
    }
}
