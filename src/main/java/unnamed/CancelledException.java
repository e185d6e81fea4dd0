/*
 * An unchecked exception that adds no members to RuntimeException and carries no message.
 */
package unnamed;

public final class CancelledException
        extends RuntimeException {
}
