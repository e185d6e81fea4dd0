package unnamed;

import com.lowagie.text.pdf.PdfCell;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ReferenceCounter {
   public float startX;
   public float startY;
   /**
    * Not initialised here, so it must be set before decrementRemaining or getRemaining is called.
    */
   public Map remainingCounts;
   public Map occurrenceCounts = new HashMap();
   public PdfTable owner;
   public int depth = 0;
   public float minScale = -1.0F;
   public float maxScale = -1.0F;
   public PdfContentByte lastRef = null;

   private ReferenceCounter() {}

   /**
    * A location's count starts at loc.rowspan() and drops by one per call. Width 3 returns 2, 1, 1,
    * while the stored value falls to 0. Width 1 always returns 1 and stores nothing.
    */
   public final int decrementRemaining(PdfCell loc) {
      if (loc.rowspan() == 1) {
         return 1;
      }

      Integer count = (Integer) remainingCounts.get(loc);

      if (count == null) {
         count = new Integer(loc.rowspan());
      }

      count = new Integer(count.intValue() - 1);
      remainingCounts.put(loc, count);

      if (count.intValue() >= 1) {
         return count.intValue();
      } else {
         return 1;
      }
   }

   public final int getRemaining(PdfCell loc) {
      Integer count = (Integer) remainingCounts.get(loc);

      if (count == null) {
         return loc.rowspan();
      } else {
         return count.intValue();
      }
   }

   /**
    * occurrenceCounts mixes two key kinds: a PdfCell maps to its Integer count, and an
    * Integer depth maps to the Set of layouts seen at that depth. Returns the count after
    * incrementing, so the first call returns 1.
    */
   public final int recordOccurrence(PdfCell loc, int depth) {
      Integer countInteger = (Integer) occurrenceCounts.get(loc);
      int count = (countInteger == null) ? 1
                                         : (countInteger.intValue() + 1);
      countInteger = new Integer(count);
      occurrenceCounts.put(loc, countInteger);

      Integer depthInteger = new Integer(depth);
      Set depthSet = (Set) occurrenceCounts.get(depthInteger);

      if (depthSet == null) {
         depthSet = new HashSet();
         occurrenceCounts.put(depthInteger, depthSet);
      }

      depthSet.add(loc);

      return count;
   }

   public final int getOccurrences(PdfCell loc) {
      Integer count = (Integer) occurrenceCounts.get(loc);

      if (count == null) {
         count = new Integer(0);
      }

      return count.intValue();
   }

   public final boolean isRecordedAt(PdfCell loc, int depth) {
      Integer depthInteger = new Integer(depth);
      Set depthSet = (Set) occurrenceCounts.get(depthInteger);

      if (depthSet != null) {
         return depthSet.contains(loc);
      } else {
         return false;
      }
   }

   public ReferenceCounter(EmptyHolder holder) {
      this();
   }
}
