/*
 * Per-item lookups of a next item, an index, a cost, and a fixed flag.
 */
package unnamed;

public interface TreeNodeAccessor
{
    Object getNext(final Object item);
    
    int getIndex(final Object item);
    
    double getCost(final Object item);
    
    boolean isFixed(final Object item);
}
