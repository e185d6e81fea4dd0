package unnamed;

/** Создание задачи */
public interface ShapeFactory {
	/**
	 * Builds the task from the original pointer position and the current coordinates.
	 */
	public EventTask createShape(
			InputEventQueue queue,
			Pointer originalPosition,
			int currentX,
			int currentY
		);
}
