package unnamed;

/**
 * Marks values that can be copied; each implementer has its own copy method.
 */
public interface Copyable {
}
