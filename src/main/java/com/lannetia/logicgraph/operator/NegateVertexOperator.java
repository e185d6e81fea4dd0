/*
 * Sums the numeric forms of a vertex's input values, negates the sum and stores it under the
 * output key. The result is always stored as a Double, never as a FuzzyBoolean.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class NegateVertexOperator extends VertexOperator implements Copyable {
	private final static Double missingValue = Double.NEGATIVE_INFINITY;

	@SuppressWarnings("unused")
	private NegateVertexOperator() {
	}

	public NegateVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "neg";
		label = "Negate";
		symbol = "-n";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			double sum = 0.0;

			for (Object value : values(graph, element, missingValue)) {
				sum += FuzzyBoolean.toDouble(value);
			}

			// Example: inputs converting to 0.25 and 0.5 sum to 0.75, so -0.75 is stored,
			// autoboxed to Double.
			sum = -sum;

			setOutputValue(graph, element, sum, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new NegateVertexOperator();
	}
}
