package unnamed;

/**
 * Work that is started and stopped, with readiness and result queried separately.
 * As a cursor: isReady() tells whether it stands on an element, start() steps on, stop()
 * rewinds to the first element and getResult() reads the element. The other names are aliases
 * the callers use.
 */
public interface Task3 {
	boolean isReady();

	void start();

	void stop();

	Object getResult();

	default boolean ok() {
		return isReady();
	}

	default boolean valid() {
		return isReady();
	}

	default boolean isValid() {
		return isReady();
	}

	default boolean hasNext() {
		return isReady();
	}

	default boolean hasCurrent() {
		return isReady();
	}

	default void next() {
		start();
	}

	default void advance() {
		start();
	}

	default void reset() {
		stop();
	}

	default void rewind() {
		stop();
	}

	default Object current() {
		return getResult();
	}

	default Object value() {
		return getResult();
	}
}
