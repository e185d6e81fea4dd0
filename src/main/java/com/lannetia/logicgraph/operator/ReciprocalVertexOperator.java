/*
 * Sums the numeric forms of a vertex's input values and stores the reciprocal of the sum under the
 * output key. The result is always stored as a Double.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class ReciprocalVertexOperator extends VertexOperator implements Copyable {
	private final static Double missingValue = Double.NEGATIVE_INFINITY;

	@SuppressWarnings("unused")
	private ReciprocalVertexOperator() {
	}

	public ReciprocalVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "reciprocal";
		label = "Reciprocal";
		symbol = "1/n";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			double sum = 0.0;

			for (Object value : values(graph, element, missingValue))
				sum += FuzzyBoolean.toDouble(value);

			// Example: a sum of 4.0 stores 0.25. Under IEEE division a sum of 0.0 gives Infinity,
			// and -0.0 gives -Infinity, rather than throwing.
			sum = 1.0 / sum;

			setOutputValue(graph, element, sum, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new ReciprocalVertexOperator();
	}
}
