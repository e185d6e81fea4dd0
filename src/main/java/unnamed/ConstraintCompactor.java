package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Shifts node positions so that edges meet their gap exactly, growing a tight component outward
 * from the graph's root. tightenQueue adds each outside neighbour whose edge slack is zero.
 * advance then moves the whole component by the smallest positive slack toward such neighbours and
 * queues them. Vertices with no outside neighbours leave the list and are logged in order together
 * with each shift, so the later shifts can be added to them at the end.
 */
public final class ConstraintCompactor {
	private Node3[] slots;
	private VertexList list;
	private List order;
	private int count;
	private int[] positions;
	private int[] gaps;
	private int[] marks;
	private int stamp;
	private VertexQueue queue;

	/**
	 * positions, indexed by node, is changed in place, and gaps is read by edge index. The result
	 * is the width after moving the smallest position to 0: {3,7,5} becomes {0,4,2} and 5 is
	 * returned.
	 */
	public final int compact(Graph2 graph, int[] positions, int[] gaps) {
		this.slots = new Node3[graph.getNodeCount()];
		this.list = new VertexList();
		this.positions = positions;
		this.gaps = gaps;
		this.marks = new int[graph.getNodeCount()];
		this.stamp = 0;
		this.queue = new VertexQueue(this.slots.length);
		this.order = new ArrayList(2 * graph.getNodeCount());
		this.count = 0;
		GraphNode root;
		int rootIndex = (root = graph.getRoot()).getIndex();
		this.queue.push(root);
		this.slots[rootIndex] = this.list.append(root);

		while (!this.queue.isEmpty()) {
			this.tightenQueue();
			// list.size() plus count is the number of vertices reached, so advance runs only while
			// some vertex is still outside.
			if (this.list.size() + this.count < graph.getNodeCount()) {
				this.advance();
			}
		}

		// replay the recorded shifts backwards onto the vertices finished before them
		int offset = 0;
		// Walking the order backward, each vertex receives the sum of the shifts logged after it
		// left the list, which are the shifts it missed while it was no longer moved.
		for (int i = this.order.size() - 1; i >= 0; --i) {
			Object o;
			if ((o = this.order.get(i)) instanceof Integer) {
				offset += ((Integer) o).intValue();
			} else {
				this.positions[((GraphNode) o).getIndex()] += offset;
			}
		}

		int left = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE;
		for (int i = this.positions.length - 1; i >= 0; --i) {
			left = Math.min(left, this.positions[i]);
			right = Math.max(right, this.positions[i]);
		}

		for (int i = positions.length - 1; i >= 0; --i) {
			positions[i] -= left;
		}

		this.slots = null;
		this.list = null;
		this.order = null;
		this.gaps = null;
		this.queue = null;
		this.positions = null;
		return right - left + 1;
	}

	private void advance() {
		++this.stamp;
		int minSlack = Integer.MAX_VALUE;
		boolean shiftBack = true;

		GraphNode vertex;
		for (Node3 node = this.list.head; node != null; node = node.next) {
			vertex = (GraphNode) node.value;
			boolean finished = true;

			GraphNode other;
			Segment edge;
			int slack;
			for (edge = vertex.inHead; edge != null; edge = edge.nextIn) {
				other = edge.start;
				if (this.slots[other.getIndex()] == null) {
					finished = false;
					// Slack of an in-edge from an outside vertex; closing it means moving the
					// component back, so shiftBack is set.
					slack = this.positions[vertex.getIndex()] - this.positions[other.getIndex()] - this.gaps[edge.getIndex()];
					if (slack > 0) {
						if (slack < minSlack) {
							minSlack = slack;
							this.queue.clear();
							// Raising stamp makes every earlier mark stale, so the cleared queue
							// can collect all vertices tied at this new minimum without
							// duplicates.
							++this.stamp;
							this.queue.add(other);
							this.marks[other.getIndex()] = this.stamp;
							shiftBack = true;
						} else if (shiftBack && slack == minSlack && this.marks[other.getIndex()] < this.stamp) {
							this.queue.add(other);
							this.marks[other.getIndex()] = this.stamp;
						}
					}
				}
			}

			for (edge = vertex.outHead; edge != null; edge = edge.nextOut) {
				other = edge.end;
				if (this.slots[other.getIndex()] == null) {
					finished = false;
					slack = this.positions[other.getIndex()] - this.positions[vertex.getIndex()] - this.gaps[edge.getIndex()];
					if (slack > 0) {
						if (slack < minSlack) {
							minSlack = slack;
							this.queue.clear();
							++this.stamp;
							this.queue.add(other);
							this.marks[other.getIndex()] = this.stamp;
							shiftBack = false;
						} else if (!shiftBack && slack == minSlack && this.marks[other.getIndex()] < this.stamp) {
							this.queue.add(other);
							this.marks[other.getIndex()] = this.stamp;
						}
					}
				}
			}

			if (finished) {
				this.order.add(vertex);
				++this.count;
				this.list.remove(this.slots[vertex.getIndex()]);
			}
		}

		int shift = shiftBack ? -minSlack : minSlack;
		this.order.add(new Integer(shift));
		GraphNode member;
		for (Node3 node = this.list.head; node != null; node = node.next) {
			member = (GraphNode) node.value;
			this.positions[member.getIndex()] += shift;
		}

		// Each queued vertex joins the list and is re-queued, so the next tightenQueue explores
		// outward from it.
		for (int remaining = this.queue.size(); remaining > 0; --remaining) {
			member = (GraphNode) this.queue.poll();
			this.slots[member.getIndex()] = this.list.append(member);
			this.queue.add(member);
		}

	}

	private void tightenQueue() {
		while (true) {
			while (!this.queue.isEmpty()) {
				boolean finished = true;
				GraphNode vertex;
				int index = (vertex = (GraphNode) this.queue.poll()).getIndex();

				GraphNode other;
				Segment edge;
				int diff;
				for (edge = vertex.outHead; edge != null; edge = edge.nextOut) {
					other = edge.end;
					if (this.slots[other.getIndex()] == null) {
						// A zero difference means the edge is already tight, so the neighbour
						// joins the component at once.
						if ((diff = this.positions[other.getIndex()] - this.positions[index] - this.gaps[edge.getIndex()]) == 0) {
							this.queue.add(other);
							this.slots[other.getIndex()] = this.list.append(other);
						} else {
							finished = false;
						}
					}
				}

				for (edge = vertex.inHead; edge != null; edge = edge.nextIn) {
					other = edge.start;
					if (this.slots[other.getIndex()] == null) {
						if ((diff = this.positions[index] - this.positions[other.getIndex()] - this.gaps[edge.getIndex()]) == 0) {
							this.queue.add(other);
							this.slots[other.getIndex()] = this.list.append(other);
						} else {
							finished = false;
						}
					}
				}

				if (finished) {
					this.order.add(vertex);
					++this.count;
					this.list.remove(this.slots[index]);
				}
			}

			return;
		}
	}
}
