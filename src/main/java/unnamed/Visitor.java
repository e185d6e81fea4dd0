package unnamed;

/**
 * Receives each Notification passed to visit.
 */
public interface Visitor {

	void visit(Notification notification);
}
