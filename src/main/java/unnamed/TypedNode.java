/*
 * An iText Paragraph that carries a Chunk field and reports the fixed type code 15.
 */
package unnamed;

import com.lowagie.text.Chunk;
import com.lowagie.text.Paragraph;

public final class TypedNode extends Paragraph implements Taggable, ModelNode {
    public Chunk node;

    public final int type() {
        return 15;
    }
}
