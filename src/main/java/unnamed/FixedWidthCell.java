/*
 * Builds PDF arrays shaped as explicit destinations. One constructor picks a fit-type name
 * followed by a single number. The other builds an XYZ entry with up to two coordinates and a
 * third number. addOnce then puts a reference in front exactly once.
 */
package unnamed;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;

public final class FixedWidthCell extends PdfArray
{
    /**
     * Starts false and is set only by addOnce; it records whether a reference has been prepended.
     */
    public boolean added;

    {
        added = false;
    }

    /**
     * Alignments 3, 6 and 7 each select their own name. Any other value falls back to PdfName.FITH.
     */
    public FixedWidthCell(int textAlignment, float fontSize)
    {
        // The number goes in first and the name is then put in front, giving [name, number], e.g.
        // (3, 12) gives [FitV, 12]; after addOnce the array becomes [reference, name, number].
        super(new NumberCell(fontSize));
        PdfName fontName;
        switch (textAlignment)
        {
            case 3:
                fontName = PdfName.FITV;
                break;

            case 6:
                fontName = PdfName.FITBH;
                break;

            case 7:
                fontName = PdfName.FITBV;
                break;

            default:
                fontName = PdfName.FITH;
                break;
        }
        addFirst(fontName);
    }

    /**
     * Builds [XYZ, first, second, third]; a negative first or second is stored as NullValue.NULL
     * instead of a number, e.g. (-1, 500, 0) gives [XYZ, null, 500, 0], while third is always a
     * number.
     */
    public FixedWidthCell(float first, float second, float third)
    {
        super(PdfName.XYZ);
        if (first < 0)
        {
            add(NullValue.NULL);
        }
        else
        {
            add(new NumberCell(first));
        }

        if (second < 0)
        {
            add(NullValue.NULL);
        }
        else
        {
            add(new NumberCell(second));
        }

        add(new NumberCell(third));
    }

    /**
     * The first call prepends w and returns true; every later call leaves the array unchanged and
     * returns false, so the reference cannot be added twice.
     */
    public final boolean addOnce(PdfIndirectReference w)
    {
        if (!added)
        {
            addFirst(w);
            added = true;
            return true;
        }
        else
        {
            return false;
        }
    }

}
