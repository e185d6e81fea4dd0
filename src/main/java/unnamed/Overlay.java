package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Buffer of pending attribute changes. With a null overlay every call goes straight to the
 * attribute map; otherwise changes are kept here until toEdit applies them.
 */
public final class Overlay {
    private static final Object REMOVED = new Object();

    /** AttributeMap -> (key -> pending value or REMOVED) */
    private final Map pending = new LinkedHashMap();

    public static Map attributesOf(Overlay overlay, AttributeMap attrs) {
        Map base = (attrs.attributes != null) ? attrs.attributes : Collections.EMPTY_MAP;
        Map changes = (overlay != null) ? (Map) overlay.pending.get(attrs) : null;
        if (changes == null) {
            return base;
        }
        Map result = new LinkedHashMap(base);
        for (Iterator it = changes.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() == REMOVED) {
                result.remove(e.getKey());
            } else {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    public static Object attributeOf(Overlay overlay, AttributeMap attrs, String key) {
        Map changes = (overlay != null) ? (Map) overlay.pending.get(attrs) : null;
        if (changes != null && changes.containsKey(key)) {
            Object value = changes.get(key);
            return (value == REMOVED) ? null : value;
        }
        return attrs.get(key);
    }

    /** Returns whether the value seen through the overlay changed. */
    public static boolean putAttribute(Overlay overlay, AttributeMap attrs, String key, Object value) {
        if (overlay == null) {
            return attrs.put(key, value);
        }
        if (ColorUtil.isEqual(attributeOf(overlay, attrs, key), value)) {
            return false;
        }
        Map changes = (Map) overlay.pending.get(attrs);
        if (changes == null) {
            changes = new LinkedHashMap();
            overlay.pending.put(attrs, changes);
        }
        changes.put(key, (value == null) ? REMOVED : value);
        return true;
    }

    /** Applies the pending changes and returns one edit that undoes and redoes them all. */
    public UndoableEdit toEdit() {
        final Map oldValues = new LinkedHashMap();
        for (Iterator it = pending.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            AttributeMap attrs = (AttributeMap) e.getKey();
            Map old = new LinkedHashMap();
            for (Iterator it2 = ((Map) e.getValue()).keySet().iterator(); it2.hasNext();) {
                String key = (String) it2.next();
                old.put(key, attrs.get(key));
            }
            oldValues.put(attrs, old);
        }
        final Map newValues = new LinkedHashMap(pending);
        apply(newValues);
        pending.clear();
        return new AbstractUndoableEdit() {
            @Override
            public void undo() {
                super.undo();
                apply(oldValues);
            }

            @Override
            public void redo() {
                super.redo();
                apply(newValues);
            }
        };
    }

    private static void apply(Map values) {
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            AttributeMap attrs = (AttributeMap) e.getKey();
            for (Iterator it2 = ((Map) e.getValue()).entrySet().iterator(); it2.hasNext();) {
                Map.Entry kv = (Map.Entry) it2.next();
                attrs.put((String) kv.getKey(), (kv.getValue() == REMOVED) ? null : kv.getValue());
            }
        }
    }
}
