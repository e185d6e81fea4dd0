/*
 * Adds an enabled state and a label string to a node source.
 */
package unnamed;

public interface Labeled extends NodeSource {

	boolean isEnabled();

	String getLabel();
}
