/*
 * Builds a PDF page-label number tree. Ranges are kept in a TreeMap keyed by their starting page,
 * so toPageLabelDictionary emits them in ascending page order. The constructor adds a
 * decimal-style range starting at page 1, and a put for the same page replaces the range already
 * stored there.
 */
package unnamed;

import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

public final class PageLabels
{
    /**
     * Indexed by addRange's sequence argument, following the PDF page-label styles: decimal, upper
     * and lower roman, upper and lower letters. An index outside this array writes no style.
     */
    public static PdfName[] STYLES = new PdfName[] {
    	PdfName.D,
    	PdfName.R,
    	new PdfName("r"),
    	PdfName.A,
    	new PdfName("a")
    };

    public TreeMap labelsByPage;
    
    public PageLabels()
	{
        labelsByPage = new TreeMap();
        addRange(1, 0, null, 1);
	}

	private void addRange(int page, int sequence, String prefix, int initialOrdinal)
	{
		// Both the start page and the first ordinal must be at least 1.
		if (page < 1 || initialOrdinal < 1)
		    throw new IllegalArgumentException("In a page label the page numbers must be greater or equal to 1.");
		PdfName sequenceName = null;
		if (sequence >= 0 && sequence < STYLES.length)
			sequenceName = STYLES[sequence];
		Integer pageKey = new Integer(page);
		Object[] range = new Object[]{pageKey, sequenceName, prefix, new Integer(initialOrdinal)};
		labelsByPage.put(pageKey, range);
	}

    public final PdfDictionary toPageLabelDictionary()
    {
        PdfDictionary dictionary = new PdfDictionary();
        PdfArray array = new PdfArray();
        Collection ranges = labelsByPage.values();
        for (Iterator entries = ranges.iterator(); entries.hasNext();)
        {
            Object[] range = (Object[])entries.next();
            PdfDictionary label = new PdfDictionary();
            PdfName sequenceName = (PdfName) range[1];
            if (sequenceName != null)
            	label.put(PdfName.S, sequenceName);
            String prefix = (String) range[2];
            if (prefix != null)
                label.put(PdfName.P, new PdfString(prefix, "UnicodeBig"));
            int ordinal = ((Integer) range[3]).intValue();
            // ST is written only when the start differs from 1, the PDF default.
            if (ordinal != 1)
            	label.put(PdfName.ST, new NumberCell(ordinal));
            // PDF page-label keys are zero-based page indices, so page 1 becomes 0 and page 5
            // becomes 4.
            array.add(new NumberCell(((Integer) range[0]).intValue() - 1));
            array.add(label);
        }

        dictionary.put(PdfName.NUMS, array);
        return dictionary;
    }
    
}
