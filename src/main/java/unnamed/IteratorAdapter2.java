package unnamed;

import java.util.Iterator;

/**
 * Wraps an existing <code>Iterator</code>.
 */
public final class IteratorAdapter2 extends AbstractIterator {
	private Iterator iterator;

	/**
	 * @param iterator
	 * 	the inner <code>Iterator</code>
	 */
	public IteratorAdapter2(Iterator iterator) {
		// Held by reference, so advancing the wrapped iterator elsewhere also advances this
		// adapter.
		this.iterator = iterator;
	}

	@Override
	public final boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public final Object next() {
		return iterator.next();
	}
}
