package unnamed;

/**
 * Candidate data that gives a position along the route.
 */
public interface RelativeData {
}
