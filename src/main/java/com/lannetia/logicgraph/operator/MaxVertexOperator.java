/*
 * Takes the largest of a vertex's input values and stores it under the output key. It is stored as
 * a FuzzyBoolean when every input is one, and as a Double otherwise.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class MaxVertexOperator extends VertexOperator implements Copyable {
	/**
	 * Passed to values as its default argument. As the identity for Math.max, negative infinity
	 * never exceeds a real input.
	 */
	private final static Double missingValue = Double.NEGATIVE_INFINITY;

	@SuppressWarnings("unused")
	private MaxVertexOperator() {
	}

	public MaxVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "max";
		label = "Max";
		symbol = "MAX";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			// Example: inputs 0.3 and 0.8 give max(-inf, 0.3) = 0.3, then max(0.3, 0.8) = 0.8.
			// Following Math.max, a NaN input makes the result NaN.
			double max = Double.NEGATIVE_INFINITY;

			boolean allFuzzy = true;

			for (Object value : values(graph, element, missingValue)) {
				if (!(value instanceof FuzzyBoolean))
					allFuzzy = false;
				max = Math.max(max, FuzzyBoolean.toDouble(value));
			}

			Object output = allFuzzy ? FuzzyBoolean.fromValue(max) : Double.valueOf(max);

			setOutputValue(graph, element, output, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new MaxVertexOperator();
	}
}
