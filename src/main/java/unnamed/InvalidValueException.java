/*
 * Unchecked IllegalArgumentException that carries only a message for a rejected value.
 */
package unnamed;

@SuppressWarnings({"serial"})
public final class InvalidValueException extends IllegalArgumentException {

  public InvalidValueException(final String msg) {
    super(msg);
  }

}
