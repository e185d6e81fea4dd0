package unnamed;

import java.util.ArrayDeque;

/**
 * A queue of nodes: first in, first out (add, push, poll), and a priority queue by integer key
 * from 0 to the capacity given to the (Graph2, int) constructor (add(v, key), pop: least key
 * first, in insertion order within a key).
 */
public final class VertexQueue {
	private final ArrayDeque fifo = new ArrayDeque();
	private VertexList[] buckets;
	private int least;
	private int keyed;

	public VertexQueue(int capacity) {
	}

	public VertexQueue(Graph2 graph, int keys) {
		buckets = new VertexList[keys];
		for (int i = 0; i < keys; i++) {
			buckets[i] = new VertexList();
		}
	}

	public final void add(GraphNode v) {
		fifo.addLast(v);
	}

	public final void push(GraphNode v) {
		fifo.addLast(v);
	}

	public final GraphNode poll() {
		return (GraphNode) fifo.pollFirst();
	}

	public final void add(GraphNode v, int key) {
		buckets[key].addLastNode(v);
		keyed++;
		if (key < least) {
			least = key;
		}
	}

	/** The node of least key, or the next of the queue when no keyed node is left. */
	public final GraphNode pop() {
		if (keyed == 0) {
			return poll();
		}
		while (buckets[least].isEmpty()) {
			least++;
		}
		keyed--;
		return (GraphNode) buckets[least].removeFirst();
	}

	public final int size() {
		return fifo.size() + keyed;
	}

	public final boolean isEmpty() {
		return size() == 0;
	}

	public final void clear() {
		fifo.clear();
		if (buckets != null) {
			for (VertexList b : buckets) {
				b.clear();
			}
		}
		keyed = 0;
		least = 0;
	}

	public final void dispose() {
		clear();
		buckets = null;
	}
}
