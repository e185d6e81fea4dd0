package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Ordered store of graph elements, indexed by id.
 */
public final class EdgeList2 implements Iterable {
    private final List items = new ArrayList();
    private final Map byId = new HashMap();

    public void add(GraphElement element) {
        items.add(element);
        byId.put(element.objectId, element);
    }

    public void insert(int index, GraphElement element) {
        items.add(index, element);
        byId.put(element.objectId, element);
    }

    /** Removes the element and returns the index it had, or -1 when it wasn't stored. */
    public int remove(GraphElement element) {
        int index = items.indexOf(element);
        if (index >= 0) {
            items.remove(index);
            byId.remove(element.objectId);
        }
        return index;
    }

    public boolean contains(GraphElement element) {
        return byId.get(element.objectId) == element;
    }

    public GraphElement get(EntityId id) {
        return (GraphElement) byId.get(id);
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator iterator() {
        return new IteratorAdapter2(items.iterator());
    }
}
