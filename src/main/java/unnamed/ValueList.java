/*
 * Collects values in insertion order in a raw ArrayList. Strings are stored as given and floats
 * are boxed as Float.
 */
package unnamed;

import java.util.ArrayList;

public final class ValueList {

	public ArrayList values;

	public ValueList() {
		this.values = new ArrayList();
	}

	public ValueList(String value) {
		this.values = new ArrayList();
		values.add(value);
	}

	public final void addString(String value) {
		values.add(value);
	}

	public final void addFloat(float value) {
		values.add(new Float(value));
	}
}
