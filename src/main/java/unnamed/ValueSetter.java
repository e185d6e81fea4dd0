/*
 * Declares two setValue forms that apply an Object or int value to a target.
 */
package unnamed;

public abstract interface ValueSetter
{
  public abstract void setValue(Object target, Object value);

  public abstract void setValue(Object target, int value);
}
