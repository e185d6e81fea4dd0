/*
 * Combines a vertex's input values with fuzzy AND and stores the FuzzyBoolean result under the
 * output key. The fold starts from FuzzyBoolean.TRUE and takes each input in the order values
 * yields them.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class FuzzyAndVertexOperator extends FuzzyVertexOperator implements Copyable {
	@SuppressWarnings("unused")
	private FuzzyAndVertexOperator() {
	}

	public FuzzyAndVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "fuzzyAnd";
		label = "Fuzzy And";
		symbol = "AND";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			FuzzyBoolean min = FuzzyBoolean.TRUE;

			// Each value, whatever its type, is converted with FuzzyBoolean.fromObject before the
			// AND. Doubles and FuzzyBooleans can therefore be mixed, and unlike Average the output
			// is always a FuzzyBoolean.
			for (Object value : values(graph, element, null))
				min = min.and(FuzzyBoolean.fromObject(value));

			setOutputValue(graph, element, min, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new FuzzyAndVertexOperator();
	}
}
