package unnamed;

/**
 * Receives each notification (a Triplet) passed to visit.
 */
public interface Visitor {

	void visit(Triplet notification);
}
