/*
 * Splits each edge that spans more than one step of an order into a chain of unit-sized bend
 * vertices, one per skipped step. normalizeEdges records each new vertex's order index and the
 * edge it replaced. joinChains uses that owner map to rebuild each replaced edge's points from its
 * chain, then removes every mapped vertex.
 */
package unnamed;

public final class EdgeSubdivider {
	public final void normalizeEdges(LayoutGraph graph, NodeMap orderMap,
			NodeMap ownerMap) {
		NodeSelector edgeList = graph.edgeList();
		for (Node3 edge = edgeList.head; edge != null; edge = edge.next) {
			subdivideEdge(graph, (Segment) edge.value, orderMap,
					ownerMap);
		}
	}

	private static GraphNode subdivideEdge(LayoutGraph graph, Segment edge,
			NodeMap orderMap, NodeMap orderOwnerMap) {
		GraphNode source = edge.start;
		GraphNode target = edge.end;
		// Example: source at index 2 and target at 5 give span 3, so two bend vertices get indices
		// 3 and 4 and three sub-edges are made; a span of 1 or less, including negative, leaves
		// the edge alone and returns null.
		int span = orderMap.indexOf(target) - orderMap.indexOf(source);
		if (span > 1) {
			GraphNode bendVertex = null;
			NodeMap newVertices = GraphFactory
					.newNodeMap((Graph2) graph);
			for (GraphNode prev = source; span > 1; span--, prev = bendVertex) {
				bendVertex = graph.createVertex();
				newVertices.put(bendVertex,
						GraphFactory.NEW_VERTEX_TAG);
				graph.setVertexSize(bendVertex, 1.0D, 1.0D);
				graph.setVertexPosition(bendVertex, DoublePoint.origin);

				Segment temp = graph.addEdge(prev, bendVertex);
				if (prev == source) {
					// Only the first sub-edge inherits the original edge's bends.
					graph.setBends(temp, graph.bendsOf(edge));
				}
				orderMap.put(bendVertex, orderMap.indexOf(prev) + 1);
				orderOwnerMap.put(bendVertex, edge);
			}
			Segment lastSubEdge = graph.addEdge(bendVertex, target);
			graph.setEdgeLabel(lastSubEdge,
					graph.getTailBend(edge));
			graph.removeEdge(edge);
			return bendVertex;
		}
		return null;
	}

	public final void joinChains(LayoutGraph graph, NodeMap graphMap) {
		VertexIterator vertexIter = graph.vertices();

		for (; vertexIter.hasNext(); vertexIter.advance()) {
			GraphNode forkVertex = vertexIter.current();
			Segment edge = (Segment) graphMap.get(forkVertex);
			// Detaching the edge below makes every later vertex of the same chain fail this test,
			// so each chain is joined once.
			if ((edge != null) && (!graph.isDetached(edge))) {
				// walk back to the first mapped vertex of the chain
				while (true) {
					GraphNode parent = forkVertex.inHead.start;
					if (graphMap.get(parent) == null) {
						break;
					}
					forkVertex = parent;
				}
				graph.detachEdge(edge);

				Segment group = forkVertex.inHead;
				LinkedNodeList edgePoints = new LinkedNodeList();
				// Points are gathered segment by segment while the segment's end is mapped; an end
				// point equal to its start is not added twice.
				for (; graphMap
						.get(group.end) != null; group = group.end.outHead) {
					DoublePoint loc = graph.getPoint(group);
					edgePoints.add(loc);
					edgePoints.appendAll(graph.getBendList(group));
					DoublePoint lastPt = graph.getEndPoint(group);
					if (!lastPt.equals(loc)) {
						edgePoints.add(lastPt);
					}
				}
				DoublePoint startPt = graph.getPoint(group);
				edgePoints.add(startPt);
				edgePoints.appendAll(graph.getBendList(group));
				DoublePoint endPt = graph.getEndPoint(group);
				if (!endPt.equals(startPt)) {
					edgePoints.add(endPt);
				}
				graph.setPoints(edge, edgePoints);
			}
		}

		// Removal waits for a separate pass because the walks above still follow these vertices.
		VertexIterator graphIter = graph.vertices();

		for (; graphIter.hasNext(); graphIter.advance()) {
			if (graphMap.get(graphIter.current()) != null) {
				graph.removeVertex(graphIter.current());
			}
		}
	}
}
