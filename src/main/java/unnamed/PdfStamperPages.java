package unnamed;

import java.util.HashMap;

public final class PdfStamperPages extends PdfWriter {

    public HashMap objectNumbers;
    public ObjectKey pageTree;
    public IntIntMap numberTable;
    public boolean appendMode;
    public IntIntMap referenceTable;
    public int pageCount;

    /**
     * Maps an object number from a source to an output number. A per-source table is used when one
     * exists. Otherwise, in append mode, numbers below pageCount are kept unchanged. All other
     * numbers go through numberTable, or through the delegate when one is set.
     */
    public final int resolveNumber(ObjectKey source, int number, int forcedNumber) {
        int objNumber;
        IntIntMap perDocNumbers = (IntIntMap)objectNumbers.get( source);
        if (perDocNumbers != null) {
            objNumber = perDocNumbers.get( number);
            // A stored 0 counts as unassigned, so a fresh number is allocated and cached for later
            // calls.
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

    public final PageReference getPage(int pageNumber) {
        PageObject result = pageTree.getPageObject(pageNumber);
        // An unknown page number is rejected rather than returned as null.
        if (result == null) {
            throw new IllegalArgumentException("Invalid page number " + pageNumber);
        } else {
            return result;
        }
    }

    public final void addAnnotation(AnnotationDictionary annotation) {
        throw new RuntimeException("Unsupported in this context. Use PdfStamper.addAnnotation()");
    }
    /**
     * Records the object number of the page, or of the page the object refers to, with value 1 in
     * referenceTable. Only append mode records anything.
     */
    public final void addPageReference(PdfObject pageL) {
        if (appendMode && pageL != null) {
            // type 10 marks an object that is itself a page
            PageReference pageRef = (pageL.type == 10 ? (PageObject)pageL : null);
            if (pageRef == null) {
                pageRef = pageL.reference;
            }
            if (pageRef != null) {
                referenceTable.put( pageRef.objectNumber, 1);
            }
        }
    }

    /**
     * Content layers are reachable only through PdfStamper.
     */
    public final BorderPainter getUnderContent() {
        throw new UnsupportedOperationException("Use PdfStamper.getUnderContent() or PdfStamper.getOverContent()");
    }
    public final BorderPainter getOverContent() {
        throw new UnsupportedOperationException("Use PdfStamper.getUnderContent() or PdfStamper.getOverContent()");
    }
}
