package unnamed;

/**
 * Subclasses implement run; this class holds no state.
 */
public abstract class Task2 {

	/**
	 * Runs this task.
	 */
	public abstract void run();

	/**
	 * Runs the specified task if it isn't null.
	 */
	public static void runIfPresent(Task2 task) {
		if (task != null) task.run();
	}
}
