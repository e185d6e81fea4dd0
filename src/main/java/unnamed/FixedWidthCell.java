package unnamed;

public final class FixedWidthCell extends ColorComponents
{
    public boolean added;

    {
        added = false;
    }

    /**
     * Alignments 3, 6 and 7 each select their own name. Any other value falls back to PdfName.be.
     */
    public FixedWidthCell(int textAlignment, float fontSize)
    {
        super(new NumberCell(fontSize));
        PdfName fontName;
        switch (textAlignment)
        {
            case 3:
                fontName = PdfName.bf;
                break;

            case 6:
                fontName = PdfName.bg;
                break;

            case 7:
                fontName = PdfName.bh;
                break;

            default:
                fontName = PdfName.be;
                break;
        }
        append(fontName);
    }

    /**
     * A negative first or second value is written as null, while third is always a number. (-1,
     * 300, 0.5) gives null, 300, 0.5.
     */
    public FixedWidthCell(float first, float second, float third)
    {
        super(PdfName.fc);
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
     * Appends only on the first call. Later calls return false and leave the contents unchanged.
     */
    public final boolean addOnce(PageReference w)
    {
        if (!added)
        {
            append(w);
            added = true;
            return true;
        }
        else
        {
            return false;
        }
    }

}
