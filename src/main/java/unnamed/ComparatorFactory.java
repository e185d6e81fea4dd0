/*
 * Builds comparators that sort objects by the index the given TreeNodeAccessor reports for them,
 * lowest first.
 */
package unnamed;

import java.util.Comparator;

public final class ComparatorFactory {
    public static Comparator comparatorFor(TreeNodeAccessor treeAccessor) {
        return new Comparator() {
            public TreeNodeAccessor accessor;

            {
                this.accessor = treeAccessor;
            }

            public final int compare(Object obj1, Object obj2) {
                // Example: indices 2 and 5 give -3, so the first object sorts earlier.
                return accessor.getIndex(obj1) - accessor.getIndex(obj2);
            } 
        };
    }
}
