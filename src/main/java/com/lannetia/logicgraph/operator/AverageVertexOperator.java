/*
 * Averages the values arriving at a vertex and stores the mean under the output key. The mean is
 * stored as a FuzzyBoolean when every input is a FuzzyBoolean, and as a Double otherwise.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class AverageVertexOperator extends VertexOperator implements Copyable {
	@SuppressWarnings("unused")
	private AverageVertexOperator() {
	}

	public AverageVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "average";
		label = "Average";
		symbol = "AVG";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			double total = 0.0;
			int numvalues = 0;

			boolean allFuzzy = true;

			// A single input that is not a FuzzyBoolean, such as a Double among FuzzyBooleans,
			// turns allFuzzy off for the whole result.
			for (Object value : values(graph, element, null)) {
				if (!(value instanceof FuzzyBoolean))
					allFuzzy = false;
				total += FuzzyBoolean.toDouble(value);
				++numvalues;
			}

			// Example: inputs converting to 0.2 and 0.6 give total 0.8 and numvalues 2, so the
			// average is 0.4.
			double average = total / numvalues;
			Object output = (allFuzzy) ? FuzzyBoolean.fromValue(average) : Double.valueOf(average);

			setOutputValue(graph, element, output, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new AverageVertexOperator();
	}
}
