/*
 * Combines a vertex's input values with fuzzy OR and stores the FuzzyBoolean result under the
 * output key. The fold starts from FuzzyBoolean.FALSE and takes each input in the order values
 * yields them.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class FuzzyOrVertexOperator extends FuzzyVertexOperator implements Copyable {
	@SuppressWarnings("unused")
	private FuzzyOrVertexOperator() {
	}

	public FuzzyOrVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "fuzzyOr";
		label = "Fuzzy Or";
		symbol = "OR";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			FuzzyBoolean max = FuzzyBoolean.FALSE;

			// Each value is converted with FuzzyBoolean.fromObject before the OR. Mixed Doubles
			// and FuzzyBooleans are accepted, and the output is always a FuzzyBoolean.
			for (Object value : values(graph, element, null))
				max = max.or(FuzzyBoolean.fromObject(value));

			setOutputValue(graph, element, max, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new FuzzyOrVertexOperator();
	}
}
