/*
 * Empty type; ElementIndex passes null of it to reach the iterators' public constructors.
 */
package unnamed;

public final class ElementIndex$3
{
}
