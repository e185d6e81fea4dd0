package unnamed;

public final class NodeSelector extends LinkedNodeList
{
	public NodeSelector()
	{
		super();
	}

	public NodeSelector(final KeyIterator next)
	{
		super(next);
	}

	public final KeyIterator iterator2()
	{
		return new SelectionIterator();
	}

	/**
	 * Returns the first element; the iterator's current returns the element it stands on. Both
	 * require the elements to be Segments.
	 */
	public final Segment current()
	{
		return (Segment) getFirst();
	}

	public final KeyIterator edgeIterator()
	{
		return iterator2();
	}

	public final void enqueue(Segment e)
	{
		addLastNode(e);
	}

	public final void select(Segment e)
	{
		addLastNode(e);
	}

	public final void push(Segment e)
	{
		addLastNode(e);
	}

	public final Segment pop()
	{
		return (Segment) removeLast();
	}

	final class SelectionIterator extends ObjectListIterator implements KeyIterator
	{
		public final Segment current()
		{
			return (Segment) value();
		}
	}
}
