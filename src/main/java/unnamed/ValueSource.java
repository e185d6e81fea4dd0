package unnamed;

/**
 * Creates values for the strings it matches.
 */
public abstract class ValueSource {
    /**
     * matches decides whether this source applies. createValue takes no argument, so the value
     * does not depend on the matched string.
     */
    public abstract boolean matches(String value);
    public abstract Environment createValue();
}
