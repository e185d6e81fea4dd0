package unnamed;

/**
 * Direction of a transition; selects its arrow style and scale.
 */
public enum ArrowDirection {
    /**
     * FORWARD_DOUBLE alone gets a wedge, and BACK gets the larger arrow scale.
     */
    FORWARD_FUZZY_BOOLEAN, FORWARD_DOUBLE, BACK }
