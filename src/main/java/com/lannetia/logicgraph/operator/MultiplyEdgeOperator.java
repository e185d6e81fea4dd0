/*
 * Scales the value at the edge's source end (target end when reversed) by a factor read from the
 * extra key on the edge, and stores the result under the output key on the edge. Doubles are
 * multiplied, and FuzzyBooleans are passed through blendWith with the factor.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class MultiplyEdgeOperator extends EdgeOperator implements Copyable {
	@SuppressWarnings("unused")
	private MultiplyEdgeOperator() {
	}

	public MultiplyEdgeOperator(String inputKey, String extraKey, String outputKey, boolean reversed) {
		super(inputKey, extraKey, outputKey, reversed);

		name = "multiply";
		label = "Multiply";
		symbol = "*";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		Object operand = getEdgeOperand(graph, element, null);
		if (operand != null) {
			// The extra attribute is cast to Double, so any other stored type throws
			// ClassCastException. A missing operand or a missing factor leaves the output
			// untouched.
			Double factor = (Double)getExtraValue(graph, element, null);
			if (factor != null) {
				// An operand that is neither Double nor FuzzyBoolean stores null. Example: operand
				// 0.5 with factor 3.0 stores 1.5.
				Object result = null;

				if (operand instanceof Double)
					result = (Double)operand * factor;
				else if (operand instanceof FuzzyBoolean)
					result = ((FuzzyBoolean)operand).blendWith(factor.doubleValue());

				setOutputValue(graph, element, result, undoableEdit);
			}
		}
	}

	public static Operator fromElement(Element element) {
		return new MultiplyEdgeOperator();
	}
}
