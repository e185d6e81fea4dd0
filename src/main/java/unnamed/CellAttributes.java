/*
 * Holds a kind code, a map of named values, properties and four optional margins for an element
 * that reports itself as an annotation. Margins start as NaN to mean unset, and each of the four
 * margin getters ending in Or turns an unset side into the caller's fallback. process hands the
 * object to the listener and reports a DocumentException as false.
 */
package unnamed;

import com.lowagie.text.Element;
import com.lowagie.text.ElementListener;

import com.lowagie.text.DocumentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public final class CellAttributes implements Linkable, ModelNode {
    public int kind;
    public HashMap values = new HashMap();
    public Properties properties = null;
    /**
     * NaN marks a side that setMargins has not given a value; the getters ending in Or test for it
     * with Float.isNaN.
     */
    public float marginLeft = Float.NaN;
    public float marginTop = Float.NaN;
    public float marginRight = Float.NaN;
    public float marginBottom = Float.NaN;

    /**
     * Copies the fields one by one; values and properties are the same objects as in o, so later
     * changes through either instance show in both.
     */
    public CellAttributes(CellAttributes o) {
        this.kind = o.kind;
        this.values = o.values;
        this.properties = o.properties;
        this.marginLeft = o.marginLeft;
        this.marginTop = o.marginTop;
        this.marginRight = o.marginRight;
        this.marginBottom = o.marginBottom;
    }

    @Override
    public final int type() {
        return Element.ANNOTATION;
    }

    @Override
    public final boolean process(ElementListener visitor) {
        try {
            return visitor.add(this);
        } catch (DocumentException e) {
            return false;
        }
    }

    /**
     * Builds a fresh empty list on every call, so no items are ever handed out.
     */
    public final ArrayList getChunks() {
        return new ArrayList();
    }

    public final void setMargins(float left, float top, float right, float bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    public final float leftOr(float otherwise) {
        return Float.isNaN(this.marginLeft) ? otherwise : this.marginLeft;
    }

    public final float topOr(float otherwise) {
        return Float.isNaN(this.marginTop) ? otherwise : this.marginTop;
    }

    public final float rightOr(float otherwise) {
        return Float.isNaN(this.marginRight) ? otherwise : this.marginRight;
    }

    public final float bottomOr(float otherwise) {
        return Float.isNaN(this.marginBottom) ? otherwise : this.marginBottom;
    }

    public final String getTitle() {
        String title;
        if ((title = (String) this.values.get("title")) == null) {
            title = "";
        }

        return title;
    }

    public final String getContent() {
        String content;
        if ((content = (String) this.values.get("content")) == null) {
            content = "";
        }

        return content;
    }
}
