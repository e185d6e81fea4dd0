/*
 * Reuses SumVertexOperator's calculation unchanged and only gives it its own name, label and
 * symbols.
 */
package com.lannetia.logicgraph.operator;

import org.w3c.dom.Element;

public class DistributorVertexOperator extends SumVertexOperator {
	public DistributorVertexOperator() {
	}

	public DistributorVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);

		name = "dist";
		label = "Distributor";
		symbol = "\u263C";
		shortSymbol = "DIST";
	}

	/**
	 * Uses the public no-argument constructor, so no keys or names are set, and the element is not
	 * read.
	 */
	public static Operator fromElement(Element element) {
		return new DistributorVertexOperator();
	}

}
