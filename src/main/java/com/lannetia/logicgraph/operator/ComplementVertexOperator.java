/*
 * Subtracts the sum of a vertex's input values from 1 and stores the result under the output key.
 * The result stays a FuzzyBoolean only when every input is one and the result lies between 0 and
 * 1; otherwise it is stored as a Double.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class ComplementVertexOperator extends VertexOperator implements Copyable {
	private final static Double missingValue = Double.NEGATIVE_INFINITY;

	@SuppressWarnings("unused")
	private ComplementVertexOperator() {
	}

	public ComplementVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "comp";
		label = "Complement";
		symbol = "1\u2212n";
		shortSymbol = "1-n";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			double sum = 0.0;

			boolean allFuzzy = true;

			for (Object value : values(graph, element, missingValue)) {
				if (!(value instanceof FuzzyBoolean))
					allFuzzy = false;
				sum += FuzzyBoolean.toDouble(value);
			}

			sum = 1.0 - sum;

			// Example: fuzzy inputs converting to 0.7 and 0.6 sum to 1.3, which gives -0.3. That
			// is below 0, so -0.3 is stored as a Double.
			if (allFuzzy && ((sum > 1.0) || (sum < 0.0)))
				allFuzzy = false;

			Object output = (allFuzzy) ? FuzzyBoolean.fromValue(sum) : Double.valueOf(sum);

			setOutputValue(graph, element, output, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new ComplementVertexOperator();
	}
}
