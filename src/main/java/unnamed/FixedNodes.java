package unnamed;

/**
 * Data providers that answer the same for every item.
 */
public final class FixedNodes {
	private FixedNodes() {
	}

	/** A provider whose isFixed is value for every item. */
	public static TreeNodeAccessor constant(final boolean value) {
		return new AbstractValueFunction() {
			public boolean isFixed(Object item) {
				return value;
			}
		};
	}
}
