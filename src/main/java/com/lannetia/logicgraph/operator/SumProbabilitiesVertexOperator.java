/*
 * Folds the input values found on a vertex's adjacent edges as independent probabilities, then
 * writes the combined value under the output key. The inherited hasInputs and values choose and
 * read those edges, so a vertex with no such edges gets no output at all.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class SumProbabilitiesVertexOperator extends VertexOperator implements Copyable {

    private static final Double defaultValue = Double.NEGATIVE_INFINITY;

    /**
     * Used only by fromElement, and sets none of the name, label or symbol fields that the public
     * constructor fills in.
     */
    private SumProbabilitiesVertexOperator() {
    }

    public SumProbabilitiesVertexOperator(String inputKey, String outputKey, boolean reversed) {
        super(inputKey, outputKey, reversed);
        name = "sump";
        label = "Sum Probabilities";
        shortSymbol = "SUM-P";
        symbol = "\u2295";
    }

    @Override
    public final void apply(Graph context, GraphElement target, UndoableEdit undoer) {
        super.apply(context, target, undoer);
        if (hasInputs(context, target)) {
            double sum = 0.0;
            boolean allFuzzy = true;
            for (Object val : values(context, target, defaultValue)) {
                // An edge that lacks the input key yields the Double default rather than a
                // FuzzyBoolean, so one such edge makes the output a plain double.
                allFuzzy &= (val instanceof FuzzyBoolean);
                double d = FuzzyBoolean.toDouble(val);
                // combine as independent probabilities: a + b - a*b
                sum = sum + d - sum * d;
            }
            // Example: inputs 0.5 then 0.4 give 0.5, then 0.5 + 0.4 - 0.2 = 0.7; the result is
            // wrapped only if every value was a FuzzyBoolean.
            setOutputValue(context, target, (allFuzzy)? FuzzyBoolean.fromValue(sum) : sum, undoer);
        }
    }

    public static Operator fromElement(Element element) {
        return new SumProbabilitiesVertexOperator();
    }
}
