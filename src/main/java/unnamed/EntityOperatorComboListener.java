/*
 * Applies the entity operator picked in the sidebar combo to the model. When allOperatorsEnabled
 * is false, only fuzzy AND and fuzzy OR are accepted. Any other pick is undone through invokeLater
 * by reselecting EditorWindow's entityOperatorIndex, which fires this listener again with an
 * allowed item. A valid pick that differs from the model's operator closes the popup and is set on
 * the model; an equal pick does nothing.
 */
package unnamed;

import com.lannetia.logicgraph.operator.FuzzyAndVertexOperator;
import com.lannetia.logicgraph.operator.FuzzyOrVertexOperator;
import com.lannetia.logicgraph.operator.VertexOperator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public final class EntityOperatorComboListener implements ActionListener {
    public final boolean allOperatorsEnabled;
    public final JComboBox comboBox;
    public final EditorWindow window;

	public EntityOperatorComboListener(EditorWindow editorWindow, boolean enabled, JComboBox jcombobox) {
		window = editorWindow;
		allOperatorsEnabled = enabled;
		comboBox = jcombobox;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		Object obj = ((JComboBox)actionevent.getSource()).getSelectedItem();
		VertexOperatorItem jmenuitem = (VertexOperatorItem)obj;
		final boolean valid;
		VertexOperator operator;
		operator = jmenuitem.operator;
		valid = allOperatorsEnabled || operator instanceof FuzzyAndVertexOperator || operator instanceof FuzzyOrVertexOperator;
		if (!valid) {
			// restore the last allowed operator
			final Runnable runnable = new Runnable() {
				public final void run() {
					JComboBox jcombobox = comboBox;
					jcombobox.setSelectedIndex(EditorWindow.accessEntityOperatorIndex(window));
				}

			};
			SwingUtilities.invokeLater(runnable);
		} else {
			ColorMapper colormapper = window.getColorMapper();
			VertexOperator operator1 = colormapper.getEntityOperator();
			if (!operator1.equals(operator)) {
				JComboBox jcombobox1 = (JComboBox)actionevent.getSource();
				jcombobox1.setPopupVisible(false);
				colormapper.setEntityOperator(operator);
			}
		}
	}
}
