package unnamed;

import java.util.ArrayList;

public final class CompositeRenderStep implements Layoutable2 {
    public ArrayList listeners = new ArrayList();

    public final void addListener(Layoutable2 lr) {
        listeners.add(lr);
    }

    /**
     * Passes the same arguments to every listener in insertion order; with none registered,
     * nothing is drawn.
     */
    public final void render(RenderContext rc, float[][] matrices, float[] angles, int joinCount, int segmentCount, BorderPainter[] painters) {
        for (Layoutable2 lr : (ArrayList<Layoutable2>) listeners) {
            lr.render(rc, matrices, angles, joinCount, segmentCount, painters);
        }
    }
}
