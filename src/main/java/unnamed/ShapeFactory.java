package unnamed;

/** Создание задачи */
public interface ShapeFactory {
	/**
	 * Builds the task from the original pointer position and the current coordinates.
	 */
	public EventTask createShape(
			InputEventQueue queue,
			Point2 originalPosition,
			int modifiers,
			int button
		);
}
