/*
 * Assigns x and y positions to the nodes of a layered graph. layout records each layer and each
 * node's rank within it. placeLayers then stacks the layers top to bottom with each row centred
 * horizontally. optimize alternates downward and upward sweeps that shift runs of nodes toward the
 * mean x of their neighbours in the adjacent layer, merging touching runs into blocks that move
 * together. refine then nudges each node toward the mean x of all its neighbours, and moves are
 * limited against the adjacent node in the layer on the side of motion.
 */
package unnamed;

public final class PolylineLayout extends LayoutBase
{

	public final void layout(VertexList paths[], TreeNodeAccessor treenodeaccessor)
	{
		Bootstrap.register(this, "Polyline Drawer");
		layers = new GraphNode[paths.length][];
		rankOf = new int[graph.nodeCount()];
		offsets = new double[graph.nodeCount()];
		blocks = new PolylineBlock[graph.nodeCount()];
		lastSteps = new double[graph.nodeCount()];
		iterationLimits = new int[graph.nodeCount()];
		for(int i = 0; i < paths.length; i++)
		{
			LinkedNodeList layer = paths[i];
			GraphNode[] path = layers[i] = new GraphNode[layer.size()];
			int index = 0;
			for(Task3 c = layer.cursor(); c.valid(); index++, c.next()) {
				GraphNode v2 = (GraphNode)c.current();
				// rankOf holds a node's position within its layer, so path[rankOf[v] - 1] and
				// path[rankOf[v] + 1] are its left and right neighbours in later steps.
				rankOf[v2.index()] = index;
				path[index] = v2;
			}

		}

		// Order matters: optimize and refine only move vertices relative to the locations
		// placeLayers sets.
		placeLayers();
		optimize();
		refine();
	}

	private void placeLayers()
	{
		double maxSizes = 0.0D;
		double rowWidths[] = new double[layers.length];
		double rowHeights[] = new double[layers.length];
		for(int i = 0; i < layers.length; i++)
		{
			double total = 0.0D;
			double maxHeight = 0.0D;
			GraphNode path[] = layers[i];
			for(int j = 0; j < path.length; j++)
			{
				total += graph.getSize(path[j]).width;
				maxHeight = Math.max(maxHeight, graph.getSize(path[j]).height);
			}

			// nodeSpacing is counted once between each pair: widths 40 and 60 with spacing 20 give
			// a row width of 120.
			total += (path.length - 1) * nodeSpacing;
			maxSizes = Math.max(maxSizes, total);
			rowHeights[i] = maxHeight;
			rowWidths[i] = total;
		}

		double y = 0.0D;
		for(int i = 0; i < layers.length; i++)
		{
			// Centres the row: with the widest row at 200 and this one at 120, the row starts at x
			// = 40.
			double x = (maxSizes - rowWidths[i]) / 2D;
			GraphNode path[] = layers[i];
			for(int j = 0; j < path.length; j++)
			{
				GraphNode vertex_1 = path[j];
				// Each node is centred vertically within its row's tallest node.
				double y2 = y + (rowHeights[i] - graph.getSize(vertex_1).height) / 2D;
				graph.setLocation(vertex_1, new DoublePoint(x, y2));
				x += graph.getSize(vertex_1).width + nodeSpacing;
			}

			y += rowHeights[i] + layerSpacing;
		}

	}

	private void optimize()
	{
		double cur = Double.MAX_VALUE;
		double best;
		// cur starts above any finite imbalance, so the first sweep pair runs whenever the initial
		// imbalance is below Double.MAX_VALUE. Sweeping continues only while a pair strictly
		// lowers totalImbalance, up to maxSweeps pairs. The last non-improving pair is kept, not
		// undone.
		if((best = totalImbalance()) >= cur)
			cur = best + 1.0D;
		int i = 0;
		for(; (i < maxSweeps) && (best < cur); best = totalImbalance())
		{
			cur = best;
			sweepDown();
			sweepUp();
			i++;
		}

	}

	/**
	 * Sums, per node, the absolute value of the signed x distances to all predecessors plus all
	 * successors. For example, a node at 100 with a predecessor at 80 and a successor at 130 adds
	 * |−20 + 30| = 10, and a node pulled equally both ways adds 0.
	 */
	private double totalImbalance()
	{
		double total = 0.0D;
		VertexIterator vertexes = graph.nodes();
		while(vertexes.valid())
		{
			GraphNode vertex_1 = vertexes.vertex();
			double pos = graph.getCenter(vertex_1).xValue;
			double in = 0.0D;
			double out = 0.0D;
			for(VertexIterator iterator1 = vertex_1.predecessors(); iterator1.valid(); iterator1.next())
			{
				GraphNode vertex_2 = iterator1.vertex();
				in += graph.getCenter(vertex_2).xValue - pos;
			}

			for(VertexIterator iterator1 = vertex_1.successors(); iterator1.valid(); iterator1.next())
			{
				GraphNode vertex_2 = iterator1.vertex();
				out += graph.getCenter(vertex_2).xValue - pos;
			}

			total += Math.abs(in + out);
			vertexes.next();
		}

		return total;
	}

	private void sweepDown()
	{
		// Layer 0 stays in place. Because layers are handled top-down, each later layer aligns to
		// predecessors as already moved in this sweep.
		for(int i = 1; i < layers.length; i++)
		{
			GraphNode row[] = layers[i];
			computeUpShifts(row);  // Compute the offset of each vertex in terms of the previous layer
			createBlocks(row);     // Create one block per vertex
			boolean mergeFound;  // Merge blocks which overlap to create new zero-gap blocks
			// The pass repeats until it makes no merge, because a merged block's average shift
			// changes and may now meet its next neighbour.
			do {
				mergeFound = false;
				for(Task3 b = blockSet.cursor()  ; b.valid(); b.next())
					if(mergeBlock((PolylineBlock)b.current(), row))
						mergeFound = true;

			} while(mergeFound);
			clampShifts(row);      // Clamp each block's shift against its neighbours
		}

	}

	private void sweepUp()
	{
		// Mirror of sweepDown: it works from the second-to-last layer upward and aligns to
		// successors, while the bottom layer stays fixed.
		for(int i = layers.length - 2; i >= 0; i--)
		{
			GraphNode row[] = layers[i];
			computeDownShifts(row);
			createBlocks(row);
			boolean mergeFound;
			do {
				mergeFound = false;
				for(Task3 b = blockSet.cursor()  ; b.valid(); b.next())
					if(mergeBlock((PolylineBlock)b.current(), row))
						mergeFound = true;

			} while(mergeFound);
			clampShifts(row);
		}

	}

	/**
	 * Each block moves by its average shift, limited so its outermost member keeps nodeSpacing
	 * from the adjacent node outside the block. With a gap of 30 and nodeSpacing 20, a requested
	 * shift of −25 becomes −10. A zero shift takes the right-hand branch. Blocks are handled in
	 * blockSet order, so each limit sees neighbours as already moved.
	 */
	private void clampShifts(GraphNode last[])
	{
		for(Task3 b = blockSet.cursor()  ; b.valid(); b.next())
		{
			double offset;
			if((offset = ((PolylineBlock)b.current()).averageShift()) < 0.0D)
			{
				GraphNode temp = (GraphNode)((PolylineBlock)b.current()).members.firstNode();
				if(rankOf[temp.index()] > 0)
				{
					GraphNode left;
					left = last[rankOf[temp.index()] - 1];
					offset = Math.max(offset, -(gapBetween(left, temp) - nodeSpacing));
				}
			} else
			{
				GraphNode temp = (GraphNode)((PolylineBlock)b.current()).members.lastNode();
				if(rankOf[temp.index()] < last.length - 1)
				{
					GraphNode right;
					right = last[rankOf[temp.index()] + 1];
					offset = Math.min(offset, gapBetween(temp, right) - nodeSpacing);
				}
			}
			((PolylineBlock)b.current()).applyShift(offset);
		}

	}

	// Compute shifts by calculating the average offset of this vertex's incoming edges
	// with respect to the vertices on the previous layer, in terms of the previous layer
	private void computeUpShifts(GraphNode last[])
	{
		for(int i = 0; i < last.length; i++)
		{
			GraphNode v = last[i];
			// A node with no incoming edges gets shift 0 and moves only with the block it joins.
			// Otherwise the shift is the mean signed distance to its predecessors: at 100 with
			// predecessors at 80 and 140 it is (−20 + 40) / 2 = 10.
			if(v.inCount == 0)
			{
				offsets[v.index()] = 0.0D;
				continue;
			}
			double total = 0.0D;
			double pos = graph.getCenter(v).xValue;
			for(VertexIterator iterator1 = v.predecessors(); iterator1.valid(); iterator1.next())
			{
				GraphNode vertex_1 = iterator1.vertex();
				total += graph.getCenter(vertex_1).xValue - pos;
			}

			offsets[v.index()] = total / v.inCount;
		}

	}

	// Compute shifts by calculating the average offset of this vertex's outgoing edges
	// with respect to the vertices on the next layer, in terms of the next layer
	private void computeDownShifts(GraphNode last[])
	{
		for(int i = 0; i < last.length; i++)
		{
			GraphNode v;
			// Same rule as computeUpShifts, using successors and outCount.
			if((v = last[i]).outCount == 0)
			{
				offsets[v.index()] = 0.0D;
				continue;
			}
			double total = 0.0D;
			double pos = graph.getCenter(v).xValue;
			for(VertexIterator iterator = v.successors(); iterator.valid(); iterator.next())
			{
				GraphNode vertex_1 = iterator.vertex();
				total += graph.getCenter(vertex_1).xValue - pos;
			}
			offsets[v.index()] = total / v.outCount;
		}

	}

	final private void createBlocks(GraphNode[] last)
	{
		// A fresh blockSet is made per layer, and only this layer's blocks[] entries are
		// rewritten, which are the ones mergeBlock reads.
		blockSet = new LinkedNodeList();
		for(int i = 0; i < last.length; i++)
		{
			GraphNode v = last[i];
			PolylineBlock block  = new PolylineBlock(v);
			blocks[v.index()] = block;
			blockSet.addLastNode(block);
		}

	}

	/**
	 * Absorbs the block to the right of block's last member when the two nodes are closer than
	 * nodeSpacing and block's average shift is at least its neighbour's, so they would collide or
	 * stay pressed. The right-hand members are appended in order, so members stays a left-to-right
	 * run whose lastNode is its rightmost node.
	 */
	final private boolean mergeBlock(PolylineBlock block, GraphNode[] last)
	{
		boolean retval = false;
		GraphNode vertex_1 = (GraphNode)block.members.lastNode();
		if(rankOf[vertex_1.index()] < last.length - 1)
		{
			GraphNode vertex_2 = last[rankOf[vertex_1.index()] + 1];
			PolylineBlock rightblock = blocks[vertex_2.index()];
			if(gapBetween(vertex_1, vertex_2) < nodeSpacing &&
				block.averageShift() >= rightblock.averageShift())
			{
				retval = true;
				for(Task3 bf= rightblock.members.cursor()  ; bf.valid(); bf.next())
				{
					GraphNode v = (GraphNode)bf.current();
					block.members.addLastNode(v);
					blocks[v.index()] = block;
				}

				blockSet.remove(rightblock);
			}
		}
		return retval;
	}

	/**
	 * Space between v1's right edge and v2's left edge; the result is negative when the two
	 * overlap.
	 */
	private double gapBetween(GraphNode v1, GraphNode v2)
	{
		double leftEdge;
		double rightEdge;
		leftEdge = graph.getLocation(v1).xValue + graph.getSize(v1).width;
		rightEdge = graph.getLocation(v2).xValue;
		return rightEdge - leftEdge;
	}

	private void refine()
	{
		// Resets the per-node limits and previous steps that refinePositions reads, then runs
		// maxRefinements passes.
		initStepLimits();
		totalImbalance();
		for(int i = 0; i < maxRefinements; i++)
		{
			refinePositions();
			totalImbalance();
		}

	}

	private void initStepLimits()
	{
		totalBudget = 50;
		damping = 0.5D;
		for(int i = graph.nodeCount() - 1; i >= 0; i--)
		{
			iterationLimits[i] = totalBudget;
			lastSteps[i] = 0.0D;
		}

	}

	/**
	 * Each node moves by averageOffset, limited against its layer neighbour as in clampShifts.
	 * Nodes are visited left to right, so each one sees its left neighbour's new position.
	 */
	private void refinePositions()
	{
		for(int i = 0; i < layers.length; i++)
		{
			GraphNode path[] = layers[i];
			for(int j = 0; j < path.length; j++)
			{
				GraphNode v = path[j];
				double offset;
				offset = averageOffset(v);
				int l = iterationLimits[v.index()];
				if(offset < 0.0D)
				{
					if(rankOf[v.index()] > 0)
						offset = Math.max(offset, -(gapBetween(path[rankOf[v.index()] - 1], v) - nodeSpacing));
				} else
				if(rankOf[v.index()] < path.length - 1)
					offset = Math.min(offset, gapBetween(v, path[rankOf[v.index()] + 1]) - nodeSpacing);
				// The per-node limit is scaled by 0.5 when the step is zero or reverses the
				// previous direction, and by 1.5 otherwise, so 50 becomes 25 or 75, kept within
				// 0..100. The move applied is the limited offset itself, not scaled by this limit.
				double l1 = (offset == 0.0D || offset * lastSteps[v.index()] < 0.0D) ? 1.0D - damping : 1.0D + damping;
				int newLimit = (int)(l1 * l);
				if(newLimit < 0)
					newLimit = 0;
				else
				if(newLimit > 100)
					newLimit = 100;
				// Integer division: with 30 nodes, a limit change of 25 adds 0 to totalBudget.
				totalBudget += (newLimit - l) / graph.nodeCount();
				graph.setLocation(v, graph.getLocation(v).translate(offset, 0.0D));
				lastSteps[v.index()] = offset;
				iterationLimits[v.index()] = newLimit;
			}

		}

	}

	/**
	 * Mean signed x distance to every neighbour, whatever the edge direction; it is 0 for a node
	 * without edges.
	 */
	private double averageOffset(GraphNode node)
	{
		double offset;
		offset = 0.0D;
		double pos = graph.getCenter(node).xValue;
		if(node.degree() > 0)
		{
			VertexIterator iterator = node.neighbors();
			for(; iterator.valid(); iterator.next())
			{
				GraphNode vertex = iterator.vertex();
				offset += graph.getCenter(vertex).xValue - pos;
			}

			offset /= node.degree();
		}
		return offset;
	}

	// A run of adjacent vertices in one layer that are shifted together
	final class PolylineBlock
	{
		/**
		 * Nodes in left-to-right layer order; the list is never empty, since each block starts
		 * with one node and only grows.
		 */
		public LinkedNodeList members;

		PolylineBlock(GraphNode v1)
		{
			members = new LinkedNodeList();
			members.addLastNode(v1);
		}

		public double averageShift()
		{
			double total = 0.0D;
			for(Task3 s = members.cursor()  ; s.valid(); s.next())
				total += offsets[((GraphNode)s.current()).index()];
			return total / members.size();
		}

		public void applyShift(double shift)
		{
			for(Task3 s = members.cursor()  ; s.valid(); s.next())
			{
				GraphNode v = (GraphNode)s.current();
				graph.setLocation(v, graph.getLocation(v).translate(shift, 0.0D));
			}

		}

		/**
		 * Identity equality, so two blocks holding the same nodes still count as distinct.
		 */
		public boolean equals(Object obj)
		{
			return obj == this;
		}
	}

	public GraphNode[][] layers;
	/**
	 * Indexed by node index: the block that owns the node in the layer being swept.
	 */
	public PolylineBlock blocks[];
	public LinkedNodeList blockSet;
	public int maxSweeps = 5;
	/**
	 * Per-node shift wanted in the current sweep, averaged by PolylineBlock.averageShift.
	 */
	public double offsets[];
	/**
	 * Each node's previous refine step, compared in sign to detect a reversal.
	 */
	public double lastSteps[];
	public int maxRefinements = 10;
	public int iterationLimits[];
	public int totalBudget;
	public double damping;
	public int rankOf[];
}
