package unnamed;

/**
 * A value that has a name.
 */
public interface Named {
  public String getName();
}
