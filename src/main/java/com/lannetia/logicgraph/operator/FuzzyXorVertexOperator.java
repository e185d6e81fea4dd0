/*
 * Computes a fuzzy exclusive-or over a vertex's input edges and stores the FuzzyBoolean result
 * under the output key. For each edge it ANDs that edge's value with the NOT of every other edge's
 * value, then ORs these terms together starting from FALSE.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.Graph;
import unnamed.GraphEdge;
import unnamed.GraphElement;

public class FuzzyXorVertexOperator extends FuzzyVertexOperator implements Copyable {
	@SuppressWarnings("unused")
	private FuzzyXorVertexOperator() {
	}

	public FuzzyXorVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "fuzzyXor";
		label = "Fuzzy Xor";
		symbol = "XOR";
	}

	@Override
	public final void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		super.apply(graph, element, undoableEdit);

		if (hasInputs(graph, element)) {
			FuzzyBoolean sum = FuzzyBoolean.FALSE;

			for (GraphEdge inEdge : (Iterable<GraphEdge>)inputs(graph, element)) {
				FuzzyBoolean term = FuzzyBoolean.fromObject(valueOrDefault(graph, inEdge, null));

				// Example: for edges a, b and c the sum is (a AND NOT b AND NOT c) OR (b AND NOT a
				// AND NOT c) OR (c AND NOT a AND NOT b). Edges are compared by identity, so each
				// is skipped only against itself, and the work grows with the square of the edge
				// count.
				for (GraphEdge inEdgeOther : (Iterable<GraphEdge>)inputs(graph, element)) {
					if (inEdge != inEdgeOther) {
						FuzzyBoolean value = FuzzyBoolean.fromObject(valueOrDefault(graph, inEdgeOther, null));
						value = value.not();

						term = term.and(value);
					}
				}
				sum = sum.or(term);
			}


			setOutputValue(graph, element, sum, undoableEdit);
		}
	}

	public static Operator fromElement(Element element) {
		return new FuzzyXorVertexOperator();
	}
}
