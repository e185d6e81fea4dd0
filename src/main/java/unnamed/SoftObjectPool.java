/*
 * Keeps one lazily created pool of ClearableImage buffers through soft references, so the garbage
 * collector may drop idle ones. obtainReusing prefers the caller's image, then a pooled one, and
 * otherwise creates a new image. A candidate must match the type, pass containsSize for the
 * reserved bounds and fitsWithin for the final bounds. Images go back into the pool only through
 * recycle, including rejected reusing images.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

public final class SoftObjectPool {
    private static SoftObjectPool instance;

    private LinkedList pool = new LinkedList();

    public static SoftObjectPool getInstance()
    {
        if (instance == null) {
          instance = new SoftObjectPool();
        }

        return instance;
    } 

    public final ClearableImage obtain(Delta2i reservedBounds, Delta2i finalBounds, int imageType)
    {
        return obtainReusing(reservedBounds, finalBounds, imageType, null);
    } 

    public final ClearableImage obtainReusing(Delta2i reservedBounds, Delta2i finalBounds, int imageType, ClearableImage reusing) {
        ClearableImage clearableImg = null;

        if (reusing != null) {
            // A reusing image of another type is neither kept nor returned to the pool.
            if (reusing.getType() == imageType) {
                Delta2i reusingBounds = reusing.bounds;

                if ((reusingBounds.containsSize(reservedBounds)) && (reusingBounds.fitsWithin(finalBounds))) {
                    clearableImg = reusing;
                } else
                    recycle(reusing);
            }
        }

        if (clearableImg == null) {
            Iterator iterator = pool.iterator();

            while (iterator.hasNext()) {
                SoftReference softRef = (SoftReference) iterator.next();
                ClearableImage someImg = (ClearableImage) softRef.get();

                // Entries whose image was collected are pruned during the scan.
                if (someImg == null) {
                    iterator.remove();
                } else {
                    Delta2i someBounds = someImg.bounds;

                    if (someImg.getType() == imageType
                        && someBounds.containsSize(reservedBounds)
                        && someBounds.fitsWithin(finalBounds))
                    {
                        // A matching image leaves the pool when handed out, so the pool never
                        // gives it to two callers.
                        iterator.remove();
                        clearableImg = someImg;
                        break;
                    }
                }
            }
        }

        if (clearableImg != null) {
          // Reused images are cleared first; new ones are sized to finalBounds, not
          // reservedBounds.
          clearableImg.clearBackground();
        } else {
          clearableImg = new ClearableImage(finalBounds, imageType);
        }

        // Set on every path, including a new image built at finalBounds.
        clearableImg.backingBounds = reservedBounds;

        return clearableImg;
    } 

    public final void recycle(ClearableImage clearableImg) {
        SoftReference softRef = new SoftReference(clearableImg);
        // No duplicate check: recycling the same image twice adds two entries.
        this.pool.add(softRef);
    }
}
