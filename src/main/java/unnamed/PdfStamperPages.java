/*
 * A PdfWriter subclass that maps object numbers from source PdfReaders to numbers in the output.
 * It keeps the page tree for page lookups and, in append mode, records which objects are page
 * references. The content and annotation calls throw exceptions that point to the stamper instead.
 * appendMode is read by both resolveNumber and addPageReference, and together with pageCount it
 * decides which numbers keep their own value.
 */
package unnamed;

import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.util.HashMap;

public final class PdfStamperPages extends PdfWriter {

    public HashMap objectNumbers;
    public PdfReader pageTree;
    public IntIntMap numberTable;
    public boolean appendMode;
    public IntIntMap referenceTable;
    public int pageCount;

    /**
     * Uses the reader's own table when objectNumbers has one. Otherwise it uses this writer's
     * table, unless delegate is set, in which case delegate resolves the number. In both tables 0
     * means unmapped, so a fresh output number is allocated and stored. In append mode a number
     * below pageCount keeps its value: 3 with pageCount 10 resolves to 3.
     */
    public final int resolveNumber(PdfReader source, int number, int forcedNumber) {
        int objNumber;
        IntIntMap perDocNumbers = (IntIntMap)objectNumbers.get( source);
        if (perDocNumbers != null) {
            objNumber = perDocNumbers.get( number);
            if (objNumber == 0) {
                objNumber = nextObjectNumber();
                perDocNumbers.put( number, objNumber);
            }
        } else if (delegate == null) {
            if (appendMode && number < pageCount) {
                objNumber = number;
            } else {
                objNumber = numberTable.get(number);
                if (objNumber == 0) {
                    objNumber = nextObjectNumber();
                    numberTable.put(number, objNumber);
                }
            }
        } else {
            objNumber = delegate.resolve(number);
        }
        return objNumber;
    }

    public final PdfIndirectReference getPage(int pageNumber) {
        PRIndirectReference result = pageTree.getPageObject(pageNumber);
        // A missing page object becomes an IllegalArgumentException naming the page number.
        if (result == null) {
            throw new IllegalArgumentException("Invalid page number " + pageNumber);
        } else {
            return result;
        }
    }

    public final void addAnnotation(AnnotationDictionary annotation) {
        throw new RuntimeException("Unsupported in this context. Use PdfStamper.addAnnotation()");
    }
    public final void addPageReference(PdfObject pageL) {
        if (appendMode && pageL != null) {
            // type 10 marks an object that is itself a page
            PdfIndirectReference pageRef = (pageL.type == 10 ? (PRIndirectReference)pageL : null);
            if (pageRef == null) {
                pageRef = pageL.reference;
            }
            if (pageRef != null) {
                // The value 1 only marks presence; the object number is the key.
                referenceTable.put( pageRef.objectNumber, 1);
            }
        }
    }

    public final PdfContentByte getUnderContent() {
        throw new UnsupportedOperationException("Use PdfStamper.getUnderContent() or PdfStamper.getOverContent()");
    }
    public final PdfContentByte getOverContent() {
        throw new UnsupportedOperationException("Use PdfStamper.getUnderContent() or PdfStamper.getOverContent()");
    }
}
