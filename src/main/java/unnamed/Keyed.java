package unnamed;

/**
 * A value that names itself by a resource key.
 */
public interface Keyed {
  public String getKey();
}
