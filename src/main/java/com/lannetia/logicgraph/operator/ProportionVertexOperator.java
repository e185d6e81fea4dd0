/*
 * Reads a value and a weight from each edge feeding a vertex, divides the summed values by the
 * summed absolute weights, and stores the ratio under the output key. The value and weight keys
 * are kept in their own fields and are also passed to the superclass as input keys. The result is
 * built with FuzzyBoolean.fromSigned when no edge value is a Double, and is a Double otherwise.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import java.util.Iterator;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphEdge;
import unnamed.GraphElement;
import unnamed.MathUtil;
import unnamed.Vertex;

/**
 * Divides the sum of the edge values by the sum of the absolute edge weights.
 */
public class ProportionVertexOperator extends VertexOperator implements Copyable {
	/**
	 * Set only by the four-argument constructor; the instance returned by fromElement leaves both
	 * null.
	 */
	private String valueKey;
	private String weightKey;

	@SuppressWarnings("unused")
	private ProportionVertexOperator() {
	}

	public ProportionVertexOperator(String inputKey, String extraKey, String outputKey, boolean reversed) {
		// Both keys go in as input keys, so getInputKey returns inputKey. The extra key array is
		// empty, so getExtraKey throws for this operator.
		super(new String[] { inputKey, extraKey }, new String[0], new String[0], new String[] { outputKey }, new String[0], reversed);

		this.name = "proportion";
		this.label = "Proportion";
		this.symbol = "\u2237";
		this.shortSymbol = "PROP";

		this.valueKey = inputKey;
		this.weightKey = extraKey;
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			double result = 0.0;
			double sumOfAbsWeights = 0.0;
			double sumOfValues = 0.0;

			Vertex vertex = (Vertex)element;

			boolean allFuzzy = true;

			// Walks in-edges, or out-edges when reversed, as hasInputs counts them.
			for (Iterator it = (reversed ? graph.getOutEdges(vertex) : graph.getInEdges(vertex)).iterator(); it.hasNext();) {
				GraphEdge edge = (GraphEdge)it.next();
				Object valueObject = graph.getAttribute(edge, valueKey);
				// A value that is neither Double nor FuzzyBoolean, including a missing one, counts
				// as 0 and leaves allFuzzy as it is. A FuzzyBoolean contributes its signedValue.
				double valueDouble = 0.0;
				if (valueObject instanceof Double) {
					valueDouble = ((Double)valueObject).doubleValue();
					allFuzzy = false;
				} else if (valueObject instanceof FuzzyBoolean)
					valueDouble = ((FuzzyBoolean)valueObject).signedValue();

				sumOfValues += valueDouble;

				// The weight must be a stored Double. A missing weight throws NullPointerException
				// on unboxing, and any other type throws ClassCastException. Edges whose value
				// counted as 0 still add their weight.
				double edgeWeight = ((Double)graph.getAttribute(edge, weightKey)).doubleValue();
				sumOfAbsWeights += Math.abs(edgeWeight);
			}

			// If the absolute weights sum to nearly zero, result stays 0.0 and no division
			// happens. Example: values 0.6 and -0.2 with weights 2.0 and -1.0 give 0.4 / 3.0 ≈
			// 0.133.
			if (!MathUtil.isNearlyEqual(sumOfAbsWeights, 0.0))
				result = sumOfValues / sumOfAbsWeights;

			// allFuzzy stays true when every value was missing, so such a vertex stores
			// FuzzyBoolean.fromSigned(0.0).
			Object output = allFuzzy ? FuzzyBoolean.fromSigned(result) : Double.valueOf(result);

			setOutputValue(graph, element, output, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new ProportionVertexOperator();
	}
}
