/*
 * Compares two objects with null handled on both sides, and builds an object of a given class from
 * text by reflection.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

public final class ColorUtil {
  public static boolean isEqual(Object first, Object second) {
    if (first == second)
      return true;
    if ((first == null) || (second == null))
      return false;
    return first.equals(second);
  }

  public static boolean isNotEqual(Object first, Object second) {
    if (first == second)
      return false;
    if ((first == null) || (second == null))
      return true;
    if (!first.equals(second))
      return true;
    return false;
  }

  @SuppressWarnings("unchecked")
  public static Object createFromString(Class type, String text) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
    Object result;
    // UUID has no public String constructor, so it goes through fromString. Any other type needs a
    // public one-argument String constructor, or getConstructor throws NoSuchMethodException.
    if (type.equals(UUID.class)) {
      result = UUID.fromString(text);
    } else {
      Constructor constructor = type.getConstructor(new Class[] {String.class});
      result = constructor.newInstance(new Object[] { text });
    }
    return result;
  }
}
