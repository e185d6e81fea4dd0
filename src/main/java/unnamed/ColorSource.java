package unnamed;

/**
 * Declares one method, refresh, which returns a boolean.
 */
public abstract interface ColorSource {
  public abstract boolean refresh();
}
