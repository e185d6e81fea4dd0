package unnamed;

import com.lowagie.text.ElementListener;

import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Phrase;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Element of type 17 that passes its items on with a destination name and a
 * link target. A target starting with "#" is applied as a local target.
 */
public final class ItemGroup extends Phrase implements Taggable, ModelNode {
    /**
     * Given only to the first non-empty item, as its destination.
     */
    public String defaultName = null;
    public String selector = null;

    public ItemGroup() {
        super(16.0F);
    }

    @Override
    public final boolean process(ElementListener visitor) {
        try {
            // getChunks already sets destinations and targets, so this loop sets them a second time
            // on the same items.
            Iterator iter = this.getChunks().iterator();
            boolean pointer = this.selector != null && this.selector.startsWith("#");
            boolean applied = true;

            while (iter.hasNext()) {
                Chunk item = (Chunk) iter.next();
                if (this.defaultName != null && applied && !item.isEmpty()) {
                    item.setLocalDestination(this.defaultName);
                    applied = false;
                }

                if (pointer) {
                    // substring(1) drops the leading "#".
                    item.setLocalGoto(this.selector.substring(1));
                }

                visitor.add(item);
            }

            return true;
        } catch (DocumentException e) {
            return false;
        }
    }

    /**
     * Changes the items in place on every call, and returns a new list each time.
     */
    public final ArrayList getChunks() {
        ArrayList items = new ArrayList();
        Iterator iter = this.iterator();
        boolean pointer = this.selector != null && this.selector.startsWith("#");
        boolean applied = true;

        while (iter.hasNext()) {
            Chunk item = (Chunk) iter.next();
            if (this.defaultName != null && applied && !item.isEmpty()) {
                item.setLocalDestination(this.defaultName);
                applied = false;
            }

            if (pointer) {
                item.setLocalGoto(this.selector.substring(1));
            } else if (this.selector != null) {
                item.setAnchor(this.selector);
            }

            items.add(item);
        }

        return items;
    }

    @Override
    public final int type() {
        return 17;
    }
}
