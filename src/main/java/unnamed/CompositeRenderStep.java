/*
 * Fans each PDF table layout callback out to every registered listener, in the order added,
 * passing the arguments through unchanged.
 */
package unnamed;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPTableEvent;

import java.util.ArrayList;

public final class CompositeRenderStep implements PdfPTableEvent {
    /**
     * Raw list cast when iterated, so any non-PdfPTableEvent added to this public field fails
     * there with ClassCastException.
     */
    public ArrayList listeners = new ArrayList();

    public final void addListener(PdfPTableEvent lr) {
        listeners.add(lr);
    }

    public final void tableLayout(PdfPTable rc, float[][] matrices, float[] angles, int joinCount, int segmentCount, PdfContentByte[] painters) {
        for (PdfPTableEvent lr : (ArrayList<PdfPTableEvent>) listeners) {
            lr.tableLayout(rc, matrices, angles, joinCount, segmentCount, painters);
        }
    }
}
