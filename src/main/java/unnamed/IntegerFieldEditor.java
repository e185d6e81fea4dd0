package unnamed;

import com.lannetia.app.FLPreferenceData;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

public final class IntegerFieldEditor
extends PreferenceControl
{
	public IntegerFieldEditor(FLPreferenceData preference, int columns) {
		super(preference, DecimalDigitFilter.createLimitedField(0, columns));
		// Installs the focus listener. The field's value is read back on focus loss, not on each
		// keystroke.
		installFocusListener();
	}
	
	/** Считывать значение из поля при потере фокуса. */
	private void installFocusListener() {
		FocusListener focusListener = new FocusAdapter() {
			public final void focusLost(FocusEvent e) {
				try {
					loadFromComponent();
				} catch (NumberFormatException ex) {
					// Empty or non-numeric text: the preference keeps its previous value.
				}
			}
		};
		final JTextField textField = (JTextField)component;
		textField.addFocusListener(focusListener);
	}
	
	
	private static Integer parseInteger(final String anys) {
		// Integer.decode accepts a sign, decimal, 0x or # hex, and leading-zero octal, e.g. "010"
		// gives 8. It throws NumberFormatException for empty or non-numeric text.
		return Integer.decode(anys);
	}
	
	/** Считать значение компонента. */
	private Integer readValue(JTextField tf) {
		return Integer.valueOf(tf.getText(), 10);
	}
	
	private void writeValue(Integer value) {
		final JTextField valueView = (JTextField)component;
		final String stringValue = value.toString();
		valueView.setText(stringValue);
	}
	
	public final void writeComponent(Object value) {
		writeValue((Integer)value);
	}
	
	public final Object readComponent(JComponent fieldComp) {
		return readValue((JTextField)fieldComp);
	}
	
	/** Преобразование строкового представления значения предпочтения в тип поля. */
	public final Object parseValue(String stringValue) {
		return parseInteger(stringValue);
	}
}
