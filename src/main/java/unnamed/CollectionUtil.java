package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** A new list of the items, in iteration order. */
    public static List toList(Iterable items) {
        List result = new ArrayList();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    /** A new set holding the items of both collections. */
    public static Set merge(Collection first, Collection second) {
        Set result = new LinkedHashSet(first);
        result.addAll(second);
        return result;
    }
}
