/*
 * Base for operators whose inputs are values stored on the edges touching a target vertex:
 * in-edges normally, out-edges when reversed is set. mapValues and values hand out a lazy sequence
 * of per-edge values, and hasInputs tells whether any such edge exists. valueOrDefault instead
 * reads the target's own attribute. The edge methods cast the target to Vertex, so passing another
 * element kind throws ClassCastException.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;

import java.util.Iterator;

import unnamed.AbstractIterator;
import unnamed.Graph;
import unnamed.GraphEdge;
import unnamed.GraphElement;
import unnamed.IteratorAdapter;
import unnamed.Vertex;

public abstract class VertexOperator extends Operator {

    public VertexOperator() {}

    public VertexOperator(String inputKey, String outputKey, boolean reversed) {
        super(inputKey, outputKey, reversed);
    }

    public VertexOperator(
            String[] inputKeys,
            String[] extraKeys,
            String[] computedKeys,
            String[] outputKeys,
            String[] derivativeKeys,
            boolean reversed
    ) {
        super(
                inputKeys,
                extraKeys,
                computedKeys,
                outputKeys,
                derivativeKeys,
                reversed
        );
    }

    public final Iterable mapValues(Graph context, GraphElement target, String key, Object defaultValue) {
        Vertex vertex = (Vertex) target;
        // The edge collection is fetched here, but each edge's value is read only when the
        // iterator's next runs, so attribute changes made before iteration are seen.
        EdgeValueIterator iter = (reversed)
                ? new EdgeValueIterator(context, context.getOutEdges(vertex), key, defaultValue)
                : new EdgeValueIterator(context, context.getInEdges(vertex), key, defaultValue);

        return new IteratorAdapter(iter);
    }

    public final Iterable values(Graph context, GraphElement target, Object defaultValue) {
        return mapValues(context, target, getInputKey(), defaultValue);
    }

    public final Iterable inputs(Graph context, GraphElement target) {
        return (reversed)? context.getOutEdges((Vertex)target) : context.getInEdges((Vertex)target);
    }

    /**
     * Unlike values, this reads the input key on the target element itself, not on its edges; a
     * null result is replaced by defaultValue.
     */
    public final Object valueOrDefault(Graph context, GraphElement target, Object defaultValue) {
        Object result = context.getAttribute(target, getInputKey());
        if (result == null) {
            result = defaultValue;
        }
        return result;
    }

    public final boolean hasInputs(Graph context, GraphElement target) {
        return (reversed)? context.getOutDegree((Vertex)target)>0 : context.getInDegree((Vertex)target)>0;
    }

    /**
     * Two decimals in the default locale, so 0.456 becomes "0.46"; a null value gives null rather
     * than text.
     */
    public String formatNumber(Double value) {
        return (value != null)? String.format("%.2f", value) : null;
    }

    public String formatFuzzy(Object value) {
        return (value != null)? String.format("%.2f", FuzzyBoolean.toDouble(value)) : null;
    }

    /** Yields the value stored under a key on each edge, or a default when the edge has none. */
    public static final class EdgeValueIterator extends AbstractIterator {

        private Graph graph;
        private Iterator iter;
        private String key;
        private Object defaultValue;

        /**
         * Private, so only mapValues creates these; the edge iterator is taken once here, which
         * makes each instance single-pass.
         */
        private EdgeValueIterator(Graph graph, Iterable edges, String key, Object defaultValue) {
            this.graph = graph;
            this.iter = edges.iterator();
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public final boolean hasNext() {
            return iter.hasNext();
        }

        @Override
        public final Object next() {
            GraphEdge e = (GraphEdge) iter.next();
            Object val = graph.getAttribute(e, key);
            // An edge whose attribute reads as null yields defaultValue, so callers cannot tell it
            // apart from an edge that stores that same default.
            return val != null ? val : defaultValue;
        }
    }
}
