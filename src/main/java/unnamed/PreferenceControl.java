package unnamed;

import com.lannetia.app.FLPreferenceData;

import javax.swing.JComponent;

/**
 * Binds a preference to the component that edits it. The preference stores text; the component
 * shows the parsed value.
 */
public abstract class PreferenceControl {
	public final FLPreferenceData preference;
	public final JComponent component;

	public PreferenceControl(FLPreferenceData preference, JComponent component) {
		this.preference = preference;
		this.component = component;
		preference.setControl(this);
	}

	public abstract void writeComponent(Object value);

	public abstract Object readComponent(JComponent component);

	public abstract Object parseValue(String text);

	public String formatValue(Object value) {
		return String.valueOf(value);
	}

	public final Object getComponentValue() {
		return readComponent(component);
	}

	/**
	 * Stores the component's value and tells the preference's listeners, if it changed.
	 */
	public final void loadFromComponent() {
		Object oldValue = parseValue(preference.getValue());
		Object newValue = getComponentValue();
		preference.setValue(formatValue(newValue));
		preference.firePropertyChange(oldValue, newValue);
	}

	/**
	 * Shows the stored value again.
	 */
	public final void revert() {
		writeComponent(parseValue(preference.getValue()));
	}
}
