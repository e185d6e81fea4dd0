/*
 * A menu item that holds a vertex operator and uses its description as both the item text and
 * toString.
 */
package unnamed;

import com.lannetia.logicgraph.operator.VertexOperator;

public final class VertexOperatorItem
        extends ActionMenuItem {
    public VertexOperator operator;

    public VertexOperatorItem(VertexOperator operator) {
        super(operator.getDescription(), true);
        this.operator = operator;
    }

    @Override
    public final String toString() {
        return operator.getDescription();
    }
}
