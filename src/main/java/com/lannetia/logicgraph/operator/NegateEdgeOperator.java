/*
 * Stores the negated numeric form of the edge's input under the output key on the edge. The input
 * is read from the source end, or from the target end when reversed.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class NegateEdgeOperator extends EdgeOperator implements Copyable {
	@SuppressWarnings("unused")
	private NegateEdgeOperator() {
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		Double output = null;
		Object operand = getEdgeOperand(graph, element, null);
		if (operand != null) {
			output = -FuzzyBoolean.toDouble(operand);
		}
		setOutputValue(graph, element, output, undoableEdit);
	}

	public static Operator fromElement(Element element) {
		return new NegateEdgeOperator();
	}
}
