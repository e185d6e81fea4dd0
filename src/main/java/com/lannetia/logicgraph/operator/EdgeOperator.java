package com.lannetia.logicgraph.operator;

import unnamed.Graph;
import unnamed.GraphEdge;
import unnamed.GraphElement;

abstract public class EdgeOperator extends Operator {

	public EdgeOperator() {
		super();
	}

	public EdgeOperator(String inputKey, String extraKey, String outputKey, boolean reversed) {
		super(inputKey, extraKey, outputKey, reversed);
	}

	/**
	 * Reads the value from the edge's source end, or from its target end when reversed.
	 */
	final public Object getEdgeValueOr(Graph graph, GraphElement elem, String key, Object defaultValue) {
		// Throws ClassCastException if elem is not an edge. A stored null is treated the same as
		// no value.
		GraphEdge edge = (GraphEdge)elem;
		GraphElement source = reversed ? graph.getTarget(edge) : graph.getSource(edge);
		Object object = graph.getAttribute(source, key);
		if (object == null)
			object = defaultValue;
		return object;
	}

	/**
	 * Reads the input key from the chosen end of the edge. getExtraValue reads the extra key on
	 * the element itself.
	 */
	final public Object getEdgeOperand(Graph graph, GraphElement elem, Object defaultValue) {
		return getEdgeValueOr(graph, elem, getInputKey(), defaultValue);
	}
}
