package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Element of type 17 that passes its items on with a destination name and a
 * link target. A target starting with "#" is applied as a local target.
 */
public final class ItemGroup extends Indentable implements Taggable, ModelNode {
    /**
     * Given only to the first non-empty item, as its destination.
     */
    public String defaultName = null;
    public String selector = null;

    public ItemGroup() {
        super(16.0F);
    }

    @Override
    public final boolean applyTo(ElementFilter visitor) {
        try {
            // getItems already sets destinations and targets, so this loop sets them a second time
            // on the same items.
            Iterator iter = this.getItems().iterator();
            boolean pointer = this.selector != null && this.selector.startsWith("#");
            boolean applied = true;

            while (iter.hasNext()) {
                Font2 item = (Font2) iter.next();
                if (this.defaultName != null && applied && !item.isEmpty()) {
                    item.setDestination(this.defaultName);
                    applied = false;
                }

                if (pointer) {
                    // substring(1) drops the leading "#".
                    item.setLocalTarget(this.selector.substring(1));
                }

                visitor.accept(item);
            }

            return true;
        } catch (ElementException e) {
            return false;
        }
    }

    /**
     * Changes the items in place on every call, and returns a new list each time.
     */
    public final ArrayList getItems() {
        ArrayList items = new ArrayList();
        Iterator iter = this.iterator();
        boolean pointer = this.selector != null && this.selector.startsWith("#");
        boolean applied = true;

        while (iter.hasNext()) {
            Font2 item = (Font2) iter.next();
            if (this.defaultName != null && applied && !item.isEmpty()) {
                item.setDestination(this.defaultName);
                applied = false;
            }

            if (pointer) {
                item.setLocalTarget(this.selector.substring(1));
            } else if (this.selector != null) {
                item.setLink(this.selector);
            }

            items.add(item);
        }

        return items;
    }

    @Override
    public final int getCount() {
        return 17;
    }
}
