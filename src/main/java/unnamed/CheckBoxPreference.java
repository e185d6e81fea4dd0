/*
 * Binds a boolean preference to a Swing check box labelled with the preference's display name.
 * Each click on the box runs loadFromComponent. The three overrides convert between the stored
 * string, a Boolean and the box's selected state.
 */
package unnamed;

import com.lannetia.app.FLPreferenceData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public final class CheckBoxPreference extends PreferenceControl {

	/**
	 * Only the exact text "true" parses as true, because equals is case-sensitive; any other
	 * string, including null, gives false.
	 */
	private static String trueText = Boolean.TRUE.toString();

	public CheckBoxPreference(FLPreferenceData pref) {
		super(pref, new JCheckBox(pref.getDisplayName()));
		((JCheckBox) component).addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				loadFromComponent();
			}
		});
	}

	private static Boolean parseBoolean(String value) {
		return trueText.equals(value);
	}

	private static Boolean readCheckBox(JCheckBox c) {
		return c.isSelected();
	}

	private void writeCheckBox(Boolean b) {
		((JCheckBox) component).setSelected(b);
	}

	@Override
	public final void writeComponent(Object value) {
		writeCheckBox((Boolean) value);
	}

	@Override
	public final Object readComponent(JComponent component) {
		return readCheckBox((JCheckBox) component);
	}

	@Override
	public final Object parseValue(String value) {
		return parseBoolean(value);
	}
}
