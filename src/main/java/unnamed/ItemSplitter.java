package unnamed;

public final class ItemSplitter
{

	/**
	 * Extracts all segments whose start node has a higher value in the layout
	 * than their end node. These segments are removed from the graph and
	 * returned.
	 */
	public static NodeSelector extractOutOfOrder(Graph2 graph, NodeMap layout)
	{
		// Only segments whose start value is strictly greater are moved; segments with equal start
		// and end values stay in the graph.
		NodeSelector result = new NodeSelector();
		for (KeyIterator i = graph.iterator(); i.hasNext();)
		{
			Segment current = i.current();
			// note any segments that are pointing the wrong way
			if (layout.getInt(current.start) > layout.getInt(current.end))
			{
				graph.removeEdge(current);
				result.add(current);
			}
			i.next();
		}
		return result;
	}
}
