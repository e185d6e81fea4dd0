/*
 * Walks an ElementIndex backward, from the last element of the last non-empty bucket down to the
 * first element of bucket 0. outerIndex and innerIndex point at the next element to return. Once
 * bucket 0's first element has been returned, both are -1 and hasNext is false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class ElementIndex$2 extends AbstractIterator {
    private int outerIndex;
    private int innerIndex;

    public final ElementIndex elementIndex;

    private ElementIndex$2(ElementIndex e) {
        super();
        elementIndex = e;
        outerIndex = ElementIndex.getBucketCount(e) - 1;
        innerIndex = 0;
        // start at the last element of the last non-empty bucket
        boolean flag = outerIndex < 0;
        // flag records that innerIndex was already loaded for the current bucket, and an empty
        // bucket yields -1, which moves the walk to the bucket before. Example with bucket sizes 2
        // and 0: bucket 1 gives -1, so the walk starts at bucket 0, index 1.
        do {
            if (flag) {
                if (innerIndex >= 0 || --outerIndex < 0) {
                    break;
                }
                flag = false;
                continue;
            }
            innerIndex = ((ArrayList)ElementIndex.getBuckets(e).get(outerIndex)).size() - 1;
            flag = true;
        } while (true);
    }

    @Override
    public final boolean hasNext() {
        if (outerIndex >= 0) {
            return true;
        }
        if (innerIndex >= 0) {
            return true;
        }
        return false;
    }

    private DrawableElement previousItem() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        DrawableElement element =
            (DrawableElement)((ArrayList)ElementIndex.getBuckets(elementIndex).get(outerIndex)).get(innerIndex);
        // Stepping below 0 moves to earlier buckets until one with elements is found or outerIndex
        // drops below 0.
        innerIndex--;
        if (innerIndex < 0) {
            do {
                if (--outerIndex < 0) {
                    break;
                }
                innerIndex = ((ArrayList)ElementIndex.getBuckets(elementIndex).get(outerIndex)).size() - 1;
            } while (innerIndex < 0);
        }
        return element;
    }

    @Override
    public final Object next() {
        return previousItem();
    }

    public ElementIndex$2(ElementIndex e, ElementIndex$3 c) {
        this(e);
    }
}
