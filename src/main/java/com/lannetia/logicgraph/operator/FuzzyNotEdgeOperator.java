/*
 * Reads the input key from the edge's source end, or from its target end when reversed, inverts it
 * with FuzzyBoolean.not and stores the result under the output key on the edge itself.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class FuzzyNotEdgeOperator extends EdgeOperator implements Copyable {
	@SuppressWarnings("unused")
	private FuzzyNotEdgeOperator() {
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		// Because null is passed as the default, a missing attribute reaches fromObject as null.
		FuzzyBoolean value = FuzzyBoolean.fromObject(getEdgeOperand(graph, element, null));
		value = value.not();

		setOutputValue(graph, element, value, undoableEdit);
	}

	public static Operator fromElement(Element element) {
		return new FuzzyNotEdgeOperator();
	}
}
