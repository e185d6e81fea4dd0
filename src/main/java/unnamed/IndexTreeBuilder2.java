/*
 * Turns an integer-keyed map of PDF objects into a PDF number tree. Keys are sorted first, and a
 * map of 64 or fewer entries goes straight into one Nums array on the returned root. Larger maps
 * are cut into leaves of 64 entries, each with Limits and each written to the writer's body. The
 * leaves are then grouped level by level into Kids nodes until at most 64 references remain for
 * the root.
 */
package unnamed;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public final class IndexTreeBuilder2
{
    /**
     * Cap on entries per leaf and on kids per intermediate node.
     */
    private static final int MAX_AMOUNT = 64;
    /**
     * Returns null for an empty map. Keys must be Integer and values PdfObject, otherwise the casts
     * fail. The returned root is not stored here; leaves and intermediate nodes are.
     */
    public static PdfDictionary buildTree(HashMap indexMap, PdfWriter writer) throws IOException
    {
        if (indexMap.isEmpty())
        {
            return null;
        }

        Integer[] integers = (Integer[])indexMap.keySet().toArray(new Integer[indexMap.size()]);
        Arrays.sort(integers);
        if (integers.length <= MAX_AMOUNT)
        {
            PdfDictionary rootDict = new PdfDictionary();
            PdfArray nums = new PdfArray();
            for (int i = 0; i < integers.length; i++)
            {
                Integer ii = integers[i];
                nums.add(new NumberCell(ii.intValue()));
                nums.add((PdfObject)indexMap.get(ii));
            }

            rootDict.put(PdfName.NUMS, nums);
            return rootDict;
        }

        int span = MAX_AMOUNT;
        // Ceiling division: 130 keys give 3 leaves, holding 64, 64 and 2 keys.
        int num = (integers.length + span - 1) / span;
        PdfIndirectReference[] refs = new PdfIndirectReference[num];
        for (int i = 0; i < refs.length; i++)
        {
            int min = i * MAX_AMOUNT;
            int max = Math.min(min + MAX_AMOUNT, integers.length);
            PdfDictionary dict = new PdfDictionary();
            PdfArray limits = new PdfArray();
            limits.add(new NumberCell(integers[min].intValue()));
            limits.add(new NumberCell(integers[max - 1].intValue()));
            dict.put(PdfName.LIMITS, limits);
            PdfArray nums = new PdfArray();
            for (int j = min; j < max; j++)
            {
                nums.add(new NumberCell(integers[j].intValue()));
                nums.add((PdfObject)indexMap.get(integers[j]));
            }

            dict.put(PdfName.NUMS, nums);
            // Leaves are written now so that their indirect references can be listed as Kids.
            PdfIndirectReference ref = writer.addToBody(dict).getIndirectReference();
            refs[i] = ref;
        }

        // Group the references into parent levels of up to MAX_AMOUNT children until one root fits.
        int count = refs.length;
        // With 5000 keys there are 79 leaves; one pass makes 2 parents over leaves 0-63 and 64-78,
        // so the root gets 2 kids.
        while (count > MAX_AMOUNT)
        {
            // span becomes the number of keys under one full node at this level, so 4096 on the
            // first pass.
            span *= MAX_AMOUNT;
            num = (integers.length + span - 1) / span;
            for (int i = 0; i < num; i++)
            {
                int min = i * MAX_AMOUNT;
                int max = Math.min(min + MAX_AMOUNT, count);
                PdfDictionary dict = new PdfDictionary();
                PdfArray limits = new PdfArray();
                // Limits come from the sorted keys by span rather than from the children; for
                // example, parent 1 of 5000 keys spans integers[4096] to integers[4999].
                limits.add(new NumberCell(integers[i * span].intValue()));
                limits.add(new NumberCell(integers[Math.min((i + 1) * span, integers.length) - 1].intValue()));
                dict.put(PdfName.LIMITS, limits);
                PdfArray kids = new PdfArray();
                for (int j = min; j < max; j++)
                {
                    kids.add(refs[j]);
                }

                dict.put(PdfName.KIDS, kids);
                PdfIndirectReference ref = writer.addToBody(dict).getIndirectReference();
                // Overwriting refs[i] in place works because parent i reads only the slots from
                // i*64 on, and none of them comes before i.
                refs[i] = ref;
            }

            count = num;
        }

        // The root has Kids but no Limits, and it is returned rather than written to the body.
        PdfDictionary dict = new PdfDictionary();
        PdfArray kids = new PdfArray();
        for (int i = 0; i < count; i++)
        {
            kids.add(refs[i]);
        }

        dict.put(PdfName.KIDS, kids);
        return dict;
    }
}
