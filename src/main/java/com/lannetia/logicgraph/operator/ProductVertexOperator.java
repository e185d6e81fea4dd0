/*
 * Multiplies a vertex's input values together, starting from 1, and stores the product under the
 * output key. The product is stored as a FuzzyBoolean when every input is one, and as a Double
 * otherwise.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphElement;

public class ProductVertexOperator extends VertexOperator implements Copyable {
	private final static Double missingValue = Double.NEGATIVE_INFINITY;

	@SuppressWarnings("unused")
	private ProductVertexOperator() {
	}

	public ProductVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "product";
		label = "Product";
		symbol = "\u00D7";
		shortSymbol = "x";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			// Starting from 1.0 keeps a single input unchanged. Example: inputs 0.5 and 0.4 give
			// 1.0 × 0.5 × 0.4 = 0.2.
			double product = 1.0;

			boolean allFuzzy = true;

			for (Object value : values(graph, element, missingValue)) {
				if (!(value instanceof FuzzyBoolean))
					allFuzzy = false;
				product *= FuzzyBoolean.toDouble(value);
			}

			Object output = allFuzzy ? FuzzyBoolean.fromValue(product) : Double.valueOf(product);

			setOutputValue(graph, element, output, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new ProductVertexOperator();
	}
}
