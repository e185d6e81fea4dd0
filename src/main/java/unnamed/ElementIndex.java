/*
 * Keeps drawable elements in a fixed number of ordered buckets and also maps each owning Canvas to
 * its element. getItems walks the buckets forward through ElementIndex$1, and reverseIterator
 * walks them backward through ElementIndex$2. Both hit searches use the backward walk, so the last
 * element of the highest non-empty bucket is tried first. rebind swaps each stored element for the
 * one another collection holds for the same owner.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ElementIndex extends DrawableCollection {
    private ArrayList buckets;

    public int bucketCount;
    private HashMap index;

    public ElementIndex(int numBuckets) {
        super();
        bucketCount = numBuckets;
        buckets = new ArrayList<>(numBuckets);
        for (int i = 0; i < numBuckets; i++) {
            buckets.add(new ArrayList());
        }
        index = new HashMap<>();
    }

    /**
     * The map keeps one element per owner. Adding a second element for the same owner replaces the
     * first in the map, while both stay in their buckets.
     */
    public final void addToBucket(Canvas owner, DrawableElement d, int bucket) {
        ArrayList bucketList;
        (bucketList = (ArrayList)buckets.get(bucket)).add(d);
        index.put(owner, d);
    }

    @Override
    public final Set getItemSet() {
        // A live view of the map's keys, not a copy.
        return index.keySet();
    }

    @Override
    public final DrawableElement findItem(Canvas c) {
        return (DrawableElement)index.get(c);
    }

    public final Iterator bucketIterator(int i) {
        return ((ArrayList)buckets.get(i)).iterator();
    }

    @Override
    public final Iterator getItems() {
        return new ElementIndex$1(this, null);
    }

    public final Iterator reverseIterator() {
        return new ElementIndex$2(this, null);
    }

    /**
     * Returns the first element in backward order whose isHit accepts p, or null if none does.
     */
    public final DrawableElement findContaining(Point2 p) {
        DrawableElement found = null;
        for (Iterator iterator = reverseIterator(); iterator.hasNext();) {
            DrawableElement element;
            if ((element = (DrawableElement)iterator.next()).isHit(p)) {
                found = element;
                break;
            }
        }
        return found;
    }

    public final DrawableElement findIntersecting(Point2 p) {
        DrawableElement found = null;
        for (Iterator iterator = reverseIterator(); iterator.hasNext();) {
            DrawableElement element;
            if ((element = (DrawableElement)iterator.next()).hitTest(p)) {
                found = element;
                break;
            }
        }
        return found;
    }

    /**
     * Replace items in the index keyed by the same Canvas instance
     * with items in another index.
     *
     * @param s1  the source of items to replace the items with the same Canvas.
     */
    public final void rebind(DrawableCollection s1) {
        // Looks up each bucket element's owner in s1 and stores the result in the same bucket slot
        // and in the map. With assertions off, an owner that s1 lacks gets null in both places.
        Iterator bucketIterator = buckets.iterator();
        DrawableElement element;
        while (bucketIterator.hasNext()) {
            ArrayList bucket;
            int i = (bucket = (ArrayList)bucketIterator.next()).size();
            for (int j = 0; j < i; j++) {
                Canvas owner = ((DrawableElement)bucket.get(j)).owner;
                element = s1.findItem(owner);
                assert element != null;
                index.put(owner, element);
                bucket.set(j, element);
            }
        }

    }

    public static ArrayList getBuckets(ElementIndex e) {
        return e.buckets;
    }

    public static int getBucketCount(ElementIndex e) {
        return e.bucketCount;
    }
}
