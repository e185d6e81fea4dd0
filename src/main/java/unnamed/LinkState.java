package unnamed;

/**
 * Whether the link being dragged may be made where the pointer is.
 */
public enum LinkState {
  VALID, INVALID
}
