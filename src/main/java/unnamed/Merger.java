package unnamed;

import com.lowagie.text.pdf.PdfReader;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;

/**
 * A {@link PdfDictionary} that merges nested dictionaries into the entries it already holds.
 */
final public class Merger extends PdfDictionary {

   /**
    * Merges {@code arg} into the dictionary stored under {@code key}, or stores {@code arg} there if none is.
    *
    * @param key the key under which to merge.
    * @param arg the {@link PdfDictionary} with which to merge.
    */
   public final void merge (final PdfName key, final PdfDictionary arg)
   {
      // EDGE CASE: if input dictionary is empty, do nothing.
      if (arg.size() == 0) {
         // An empty arg never creates an entry, so an absent key stays absent.
         return;
      }
      
      // CASE: 'key' does not map to a dictionary in 'this'.
      final PdfDictionary thisDict = (PdfDictionary) PdfReader.getPdfObject(get (key));
      if (null == thisDict) {
         put (key, arg);
         return;
      }
      
      // CASE: 'key' maps to a dictionary in 'this'.
      thisDict.putAll (arg);
   }
}
