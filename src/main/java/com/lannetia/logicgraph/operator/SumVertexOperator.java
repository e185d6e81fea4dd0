/*
 * Adds up the input values read from a vertex's adjacent edges and stores the total under the
 * output key, skipping vertices that have no such edges. The total is wrapped as a FuzzyBoolean
 * only when every value was one and the total does not exceed 1.0.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class SumVertexOperator extends VertexOperator implements Copyable {

    private static final Double defaultValue = Double.NEGATIVE_INFINITY;

    public SumVertexOperator() {
    }

    public SumVertexOperator(String inputKey, String outputKey, boolean reversed) {
        super(inputKey, outputKey, reversed);
        name = "sum";
        label = "Sum";
        symbol = "+";
    }

    @Override
    public final void apply(Graph context, GraphElement target, UndoableEdit undoer) {
        super.apply(context, target, undoer);
        if (hasInputs(context, target)) {
            double sum = 0;
            boolean allFuzzy = true;
            for (Object val : values(context, target, defaultValue)) {
                allFuzzy &= (val instanceof FuzzyBoolean);
                sum += FuzzyBoolean.toDouble(val);
            }
            // Example: fuzzy inputs 0.6 and 0.7 total 1.3, so a plain double 1.3 is stored instead
            // of a FuzzyBoolean.
            if (allFuzzy && sum > 1.0) {
                allFuzzy = false;
            }
            setOutputValue(context, target, allFuzzy ? FuzzyBoolean.fromValue(sum) : sum, undoer);
        }
    }

    public static Operator fromElement(Element element) {
        return new SumVertexOperator();
    }
}
