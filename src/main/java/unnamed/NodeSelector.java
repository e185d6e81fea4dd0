package unnamed;

public final class NodeSelector extends LinkedNodeList
{
	public NodeSelector()
	{
		super();
	}

	public NodeSelector(final ItemIterator next)
	{
		super(next);
	}

	public final ItemIterator iterator2()
	{
		return new SelectionIterator();
	}

	/**
	 * Returns the first element, while the iterator's current returns the last. Both require the
	 * elements to be Segments.
	 */
	public final Segment current()
	{
		return (Segment) getFirst();
	}

	final class SelectionIterator extends ObjectListIterator implements ItemIterator
	{
		public final Segment current()
		{
			return (Segment) getLast();
		}
	}
}
