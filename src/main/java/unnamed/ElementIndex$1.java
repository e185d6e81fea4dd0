/*
 * Walks an ElementIndex forward, bucket by bucket and each bucket from first to last, reading the
 * buckets through ElementIndex's static accessors. outerIndex and innerIndex point at the next
 * element, and innerSize caches that bucket's size. Empty buckets are skipped both at construction
 * and whenever a bucket runs out.
 */
package unnamed;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class ElementIndex$1 extends AbstractIterator {
    private int outerIndex;
    private int innerIndex;
    /**
     * Read when the walk enters a bucket, so elements added to that bucket afterwards are not
     * seen.
     */
    private int innerSize;

    public final ElementIndex elementIndex;

    /**
     * Reads bucket 0 before comparing with the bucket count, so the index needs at least one
     * bucket. If every bucket is empty, outerIndex ends equal to the count and hasNext returns
     * false.
     */
    private ElementIndex$1(ElementIndex e) {
        super();
        outerIndex = 0;
        innerIndex = 0;
        elementIndex = e;
        ElementIndex$1 self = this;
        ArrayList bucketList = ElementIndex.getBuckets(e);
        int i = 0;
        // skip the leading empty buckets
        do {
            self.innerSize = ((ArrayList)bucketList.get(i)).size();
            if (innerSize == 0 && ++outerIndex < ElementIndex.getBucketCount(e)) {
                self = this;
                bucketList = ElementIndex.getBuckets(e);
                i = outerIndex;
            } else {
                return;
            }
        } while (true);
    }

    @Override
    public final boolean hasNext() {
        if (outerIndex < ElementIndex.getBucketCount(elementIndex)) {
            return true;
        }
        if (innerIndex < innerSize) {
            return true;
        }
        return false;
    }

    private DrawableElement nextItem() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        DrawableElement element =
            (DrawableElement)((ArrayList)ElementIndex.getBuckets(elementIndex).get(outerIndex)).get(innerIndex);
        innerIndex++;
        if (innerIndex == innerSize) {
            do {
                if (++outerIndex >= ElementIndex.getBucketCount(elementIndex)) {
                    break;
                }
                innerIndex = 0;
                innerSize = ((ArrayList)ElementIndex.getBuckets(elementIndex).get(outerIndex)).size();
            } while (innerSize <= 0);
        }
        return element;
    }

    @Override
    public final Object next() {
        return nextItem();
    }

    /**
     * The ElementIndex$3 argument is ignored; ElementIndex passes null.
     */
    public ElementIndex$1(ElementIndex e, ElementIndex$3 c) {
        this(e);
    }
}
