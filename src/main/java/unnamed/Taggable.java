/*
 * A subtype of Linkable that adds no members of its own.
 */
package unnamed;

public interface Taggable extends Linkable
{
}
