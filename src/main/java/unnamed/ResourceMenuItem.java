/*
 * Menu item labelled with a FilterKey's text, painted with quality hints, and given an icon found
 * by the key plus ".iconPath" in GraphRes.
 */
package unnamed;

import com.lorrerel.graph.GraphRes;

public final class ResourceMenuItem extends ActionMenuItem {
    public FilterKey resource;

    public ResourceMenuItem(FilterKey resource, ActionGroup actionGroup) {
        super(resource.toString(), true);
        this.resource = resource;
        setIcon(actionGroup.loadIcon(GraphRes.INSTANCE.getString(resource.getKey() + ".iconPath")));
    }

    @Override
    public final String toString() {
        // Returns the label text, so lists and combo boxes holding the item show its visible name.
        return getText();
    }
}
