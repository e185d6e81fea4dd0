/*
 * Base for operators that read attributes of graph elements and write a result back under an
 * output key. It holds display names with a fallback chain, arrays of input, extra and output
 * keys, a reversed flag and an optional list of sub-operators. Subclasses call apply here first,
 * so sub-operators run on the same element before the subclass's own calculation. Subclasses then
 * read through getValueOr or getExtraValue and write through setOutputValue. Serialization writes
 * only the operator's name.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.graphics.ColorRGB;

import java.util.LinkedList;

import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.DomSerializable;
import unnamed.DomUtils;
import unnamed.Graph;
import unnamed.GraphElement;

abstract public class Operator implements DomSerializable {
	public String name;
	public String label;
	public String symbol;
	public String shortSymbol;
	public ColorRGB color;
	private String[] inputKeys;
	private String[] extraKeys;
	private String[] outputKeys;
	/**
	 * Read by subclasses to choose which edge end, or which edge direction, supplies the input.
	 */
	public boolean reversed;
	/**
	 * Raw list; each entry is cast to Operator when the sub-operators are applied.
	 */
	private LinkedList subOperators;

	public Operator() {
	}

	/**
	 * No extra key here, so getExtraKey, and with it getExtraValue, throws
	 * ArrayIndexOutOfBoundsException for operators built this way.
	 */
	public Operator(String inputKey, String outputKey, boolean reversed) {
		this.inputKeys = new String[] { inputKey };
		this.extraKeys = new String[0];
		this.outputKeys = new String[] { outputKey };
		this.reversed = reversed;
	}

	public Operator(String inputKey, String extraKey, String outputKey, boolean reversed) {
		this.inputKeys = new String[] { inputKey };
		this.extraKeys = new String[] { extraKey };
		this.outputKeys = new String[] { outputKey };
		this.reversed = reversed;
	}

	/**
	 * The arrays are kept by reference, not copied, so later changes made by the caller show
	 * through here.
	 */
	public Operator(String[] inputKeys, String[] extraKeys, String[] computedKeys, String[] outputKeys, String[] derivativeKeys, boolean reversed) {
		this.inputKeys = inputKeys;
		this.extraKeys = extraKeys;
		this.outputKeys = outputKeys;
		this.reversed = reversed;
	}

	/**
	 *
	 * @return the machine designated name of this Operator
	 */
	final public String getName() {
		if (name != null)
			return name;
		return getClass().toString();
	}

	/**
	 *
	 * @return the human readable name of this Operator
	 */
	final public String getLabel() {
		if (label != null)
			return label;
		return getName();
	}

	/**
	 *
	 * @return a human readable - but short - symbol or short label for
	 *         this Operator
	 */
	final public String getSymbol() {
		if (symbol != null)
			return symbol;
		return getLabel();
	}

	/**
	 *
	 * @return a very short - but human readable - symbol or short label
	 *         for this Operator
	 */
	final public String getShortSymbol() {
		// Fallback chain is shortSymbol, symbol, label, name, then the class's toString ("class "
		// plus the full class name). Average sets no shortSymbol, so this returns "AVG".
		if (shortSymbol != null)
			return shortSymbol;
		return getSymbol();
	}

	final public ColorRGB getColor() {
		// A null color falls back to white.
		return (color == null) ? ColorRGB.WHITE : color;
	}

	final public String getInputKey() {
		// Only the first entry is used. ProportionVertexOperator passes two input keys and gets
		// the first one back here.
		return inputKeys[0];
	}

	final public String getExtraKey() {
		return extraKeys[0];
	}

	final public String getOutputKey() {
		return outputKeys[0];
	}

	public void apply(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		// Sub-operators run in list order on the same element and receive the same edit.
		applySubOperators(graph, element, undoableEdit);
	}

	private void applySubOperators(Graph graph, GraphElement element, UndoableEdit undoableEdit) {
		if (subOperators != null)
			for (Object object : subOperators) {
				((Operator)object).apply(graph, element, undoableEdit);
			}
	}

	public static Object getValueOr(Graph graph, GraphElement elem, String key, Object defaultValue) {
		// A stored value of any type is returned as is, and only a null attribute is replaced. A
		// null default therefore means a null result when the attribute is missing.
		Object object = graph.getAttribute(elem, key);
		if (object == null)
			object = defaultValue;
		return object;
	}

	final public Object getExtraValue(Graph graph, GraphElement elem, Object defaultValue) {
		return getValueOr(graph, elem, getExtraKey(), defaultValue);
	}

	public static void setValue(Graph graph, GraphElement elem, String key, Object value, UndoableEdit undoableEdit) {
		graph.setAttribute(elem, key, value, undoableEdit);
	}

	public final void setOutputValue(Graph graph, GraphElement elem, Object value, UndoableEdit undoableEdit) {
		// Writes to the element the operator was applied to, so edge operators store on the edge
		// and vertex operators on the vertex.
		setValue(graph, elem, getOutputKey(), value, undoableEdit);
	}

	@Override
	public String toString() {
		return getLabel();
	}

	final public String getDescription() {
		final StringBuilder result = new StringBuilder();

		result.append(getLabel());

		String symbol = getSymbol();
		// An empty symbol is left out. Example: Average gives "Average (AVG)".
		if (symbol != null && symbol.length() > 0) {
			result.append(" (");
			result.append(symbol);
			result.append(")");
		}

		return result.toString();
	}

	final public Element createElement(Document doc, boolean allowHidden) {
		// Writes an empty element named by getName, so keys, labels and the reversed flag are not
		// saved. The subclasses' fromElement methods read nothing back from the element either.
		return DomUtils.createEmptyElement(doc, getName());
	}
}
