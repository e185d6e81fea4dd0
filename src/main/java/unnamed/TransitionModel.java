package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Manages an element index and interpolates its
 * items during {@link #interpolate} call.
 */
public abstract class TransitionModel extends DrawableCollection {
    /**
     * Entries stay in the order prepare added them. entriesByKey maps each owner to that entry's
     * current element.
     */
    private ArrayList entries;
    private HashMap entriesByKey;
    private ElementIndex endState;
    /**
     * Records the last interpolated fraction, which complete asserts is 1.
     */
    private double lastFraction;
    public double extent;

    /**
     * Creates a new index interpolation.
     */
    public TransitionModel() {
        entries = new ArrayList();
        entriesByKey = new HashMap();
    }

    @Override
    public final Set getItemSet() {
        return entriesByKey.keySet();
    }

    public final int size() {
        return entries.size();
    }

    /**
     * Computes a transition model from two element indices.
     *
     * @param oldState  index existing before an update.
     * @param newState  index to be established after an update.  
     */
    public final void prepare(ElementIndex oldState, ElementIndex newState) {
        // The end state, fraction and extent are reset on each prepare.
        endState = newState;
        lastFraction = 0.0;
        extent = 0.0;
        entries.clear();
        entriesByKey.clear();

        int bucketCount = oldState.bucketCount;
        // Both indices are walked bucket by bucket, using the old index's bucket count.
        for (int i = 0; i < bucketCount; ++i) {
            Iterator iterator = oldState.bucketIterator(i);
            while (iterator.hasNext()) {
                DrawableElement entry = (DrawableElement)(iterator.next());

                // newValue is null when the owner no longer exists in the new index.
                DrawableElement newValue = newState.findItem(entry.owner);
                entries.add(new TransitionEntry(this, entry, newValue));
            }

            iterator = newState.bucketIterator(i);
            while (iterator.hasNext()) {
                DrawableElement entry = (DrawableElement)(iterator.next());

                DrawableElement oldValue = oldState.findItem(entry.owner);
                // Owners present in both indices were added by the first loop, so only new-only
                // elements are added here.
                if (oldValue == null) {
                    entries.add(new TransitionEntry(this, null, entry));
                }
            }
        }

        for (Iterator iterator = this.entries.iterator(); iterator.hasNext(); ) {
            TransitionEntry entry = (TransitionEntry)(iterator.next());
            // An added element starts as a transparent clone at fromValue's point, and a removed
            // one ends as a transparent clone at toValue's point. After this loop every entry has
            // both ends set.
            if (TransitionEntry.getFrom(entry) == null) {
                Point2 point = fromValue(TransitionEntry.getTo(entry), oldState, newState);
                TransitionEntry.setFrom(entry, TransitionEntry.getTo(entry).cloneTransparent(point));
            } else if (TransitionEntry.getTo(entry) == null) {
                Point2 point = toValue(TransitionEntry.getFrom(entry), oldState, newState);
                TransitionEntry.setTo(entry, TransitionEntry.getFrom(entry).cloneTransparent(point));
            }
        }
        
        // Covers both indices, widened to at least computeSize while keeping the origin. Example:
        // a 100x40 union with a 80x60 computed size gives 100x60.
        Rect rectBox = oldState.getBounds().unionWith(newState.getBounds()).toFloatRect();
        Size size = computeSize();
        Rect computedBounds = new Rect(rectBox.origin, new Size(Math.max(rectBox.size.width, size.width),
                                                                Math.max(rectBox.size.height, size.height)));
        for (Iterator iterator = this.entries.iterator(); iterator.hasNext(); ) {
            TransitionEntry entry = (TransitionEntry)(iterator.next());

            // current is the object interpolate updates in place, and it is what findItem and
            // getItems hand out.
            TransitionEntry.setCurrent(entry, TransitionEntry.getFrom(entry).cloneWithText(TransitionEntry.getTo(entry)));
            // If two entries share an owner, the later one wins in this map.
            entriesByKey.put(TransitionEntry.getCurrent(entry).owner, TransitionEntry.getCurrent(entry));

            double entryExtent = extentOf(TransitionEntry.getFrom(entry), TransitionEntry.getTo(entry), computedBounds);
            // extent ends as the largest per-entry extent, or 0 when there are no entries.
            extent = Math.max(extent, entryExtent);
        }
    }

    /**
     * Computes the extent of a single entry pair.
     *
     * @param oldEntry  element from the old index.
     * @param newEntry  element from the new index.
     * @param rect      bounds covering both indices.
     *
     * @return computed extent of the entry.
     */
    public abstract double extentOf(DrawableElement oldEntry, DrawableElement newEntry, Rect rect);

    /**
     * Computes required size for the model.
     *
     * @return absolute size.
     */
    public abstract Size computeSize();

    /**
     * Completes the transition by rebinding the end state to this model.
     * The model is expected to have been interpolated to the fraction 1.
     */
    public final void complete() {
        // Only checked when assertions are enabled.
        assert lastFraction == 1.0 : "lastFraction = " + lastFraction;
        endState.rebind(this);
    }

    /**
     * Computes a reference point that an element belonging only to the new
     * index should start its transition from.
     *
     * @param entry     element from the new index.
     * @param oldState  old index.
     * @param newState  new index (element's index).
     *
     * @return reference point that can be used to animate the element.
     */
    public abstract Point2 fromValue(DrawableElement entry, ElementIndex oldState, ElementIndex newState);

    /**
     * Computes a reference point that an element belonging only to the old
     * index should end its transition at.
     *
     * @param entry         element from the old index.
     * @param elementIndex  element's index.
     * @param newState      new index.
     *
     * @return reference point that can be used to animate the element.
     */
    public abstract Point2 toValue(DrawableElement entry, ElementIndex elementIndex, ElementIndex newState);

    @Override
    public final DrawableElement findItem(Canvas key) {
        return (DrawableElement)(entriesByKey.get(key));
    }

    /**
     * Interpolates an animating model to the given fraction.
     *
     * @param fraction  interpolation fraction within range from
     *                  0 to 1, where 0 is the first state
     *                  (added, removed or changed element),
     *                  while 1 is final state of the element.
     */
    public final void interpolate(double fraction) {
        for (Iterator iterator = this.entries.iterator(); iterator.hasNext(); ) {
            TransitionEntry entry = (TransitionEntry)(iterator.next());

            // Fraction 0 gives the from state and 1 the to state.
            TransitionEntry.getCurrent(entry).interpolate(TransitionEntry.getFrom(entry), TransitionEntry.getTo(entry), fraction);
        }
        this.lastFraction = fraction;
    }

    @Override
    public final Iterator getItems() {
        return new EntryIterator(this);
    }

    /**
     * Returns the live list, which EntryIterator walks directly.
     */
    public static ArrayList getEntries(TransitionModel model) {
        return model.entries;
    }
}
