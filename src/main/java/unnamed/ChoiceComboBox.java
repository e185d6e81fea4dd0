/*
 * Combo box subclass that passes only its type to the sized combo box constructor.
 */
package unnamed;

public final class ChoiceComboBox extends SizedComboBox {
	public ChoiceComboBox(int type, final ColorMapper m) {
		super(type);
	}
}
