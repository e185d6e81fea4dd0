package unnamed;

/**
 * Builds a PdfDictionary for one of sixteen numbered variants. The public constructor picks
 * variant 6 with amount 1.
 */
public final class StyleBuilder {
    public int amount;
    public int variant;

    public StyleBuilder() {
        this(6);
    }

    private StyleBuilder(int variant) {
        this(variant, 1);
    }

    private StyleBuilder(int variant, int amount) {
        this.amount = amount;
        this.variant = variant;
    }

    public final PdfDictionary createAttributes() {
        PdfDictionary dictionary = new PdfDictionary(PdfName.em);
        // Every variant stores amount under PdfName.aj. Variants 1-4 share dE=dO and pair aB eH or
        // bF with cp cG or bO. Variants 5 and 6 use dE=y with aB eH or bF. Variants 7 and 8 use
        // dE=B with cp bO or cG.
        switch (variant) {
            case 1: // '\001'
                dictionary.put(PdfName.dE, PdfName.dO);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aB, PdfName.eH);
                dictionary.put(PdfName.cp, PdfName.cG);
                break;

            case 2: // '\002'
                dictionary.put(PdfName.dE, PdfName.dO);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aB, PdfName.bF);
                dictionary.put(PdfName.cp, PdfName.cG);
                break;

            case 3: // '\003'
                dictionary.put(PdfName.dE, PdfName.dO);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aB, PdfName.eH);
                dictionary.put(PdfName.cp, PdfName.bO);
                break;

            case 4: // '\004'
                dictionary.put(PdfName.dE, PdfName.dO);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aB, PdfName.bF);
                dictionary.put(PdfName.cp, PdfName.bO);
                break;

            case 5: // '\005'
                dictionary.put(PdfName.dE, PdfName.y);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aB, PdfName.eH);
                break;

            case 6: // '\006'
                dictionary.put(PdfName.dE, PdfName.y);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aB, PdfName.bF);
                break;

            case 7: // '\007'
                dictionary.put(PdfName.dE, PdfName.B);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.cp, PdfName.bO);
                break;

            case 8: // '\b'
                dictionary.put(PdfName.dE, PdfName.B);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.cp, PdfName.cG);
                break;

            // Variants 9-12 differ only in the aw number: 0, 180, 90, 270.
            case 9: // '\t'
                dictionary.put(PdfName.dE, PdfName.eT);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aw, new NumberCell(0));
                break;

            case 10: // '\n'
                dictionary.put(PdfName.dE, PdfName.eT);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aw, new NumberCell(180));
                break;

            case 11: // '\013'
                dictionary.put(PdfName.dE, PdfName.eT);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aw, new NumberCell(90));
                break;

            case 12: // '\f'
                dictionary.put(PdfName.dE, PdfName.eT);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aw, new NumberCell(270));
                break;

            // Variant 13 adds no third entry.
            case 13: // '\r'
                dictionary.put(PdfName.dE, PdfName.ay);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                break;

            // Variants 14-16 use dE=bz with aw values 0, 270 and 315.
            case 14: // '\016'
                dictionary.put(PdfName.dE, PdfName.bz);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aw, new NumberCell(0));
                break;

            case 15: // '\017'
                dictionary.put(PdfName.dE, PdfName.bz);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aw, new NumberCell(270));
                break;

            case 16: // '\020'
                dictionary.put(PdfName.dE, PdfName.bz);
                dictionary.put(PdfName.aj, new NumberCell(amount));
                dictionary.put(PdfName.aw, new NumberCell(315));
                break;
        }
        // A variant outside 1-16 returns the dictionary with nothing added beyond what its
        // constructor sets.
        return dictionary;
    }
}
