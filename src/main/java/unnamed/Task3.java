package unnamed;

/**
 * Work that is started and stopped, with readiness and result queried separately.
 */
public interface Task3 {
	boolean isReady();

	void start();

	void stop();

	Object getResult();
}
