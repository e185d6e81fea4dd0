/*
 * Copies the input value from the edge's source end (target end when reversed) unchanged to the
 * output key on the edge.
 */
package com.lannetia.logicgraph.operator;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class NoOpEdgeOperator extends EdgeOperator implements Copyable {
	@SuppressWarnings("unused")
	private NoOpEdgeOperator() {
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);
		// Because null is the default, a missing input is written as null.
		setOutputValue(graph, element, getEdgeOperand(graph, element, null), undoableEdit);
	}

	public static Operator fromElement(Element element) {
		return new NoOpEdgeOperator();
	}
}
