/*
 * Applies the default junctor picked in the sidebar combo to the model. When allOperatorsEnabled
 * is false, only fuzzy AND and fuzzy OR are allowed. Other picks are reverted through invokeLater
 * to EditorWindow's junctorIndex, which fires this listener again with an allowed item. Unlike the
 * entity-operator listener, a valid change leaves the popup alone.
 */
package unnamed;

import com.lannetia.logicgraph.operator.FuzzyAndVertexOperator;
import com.lannetia.logicgraph.operator.FuzzyOrVertexOperator;
import com.lannetia.logicgraph.operator.VertexOperator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public final class JunctorComboListener implements ActionListener {

    public final boolean allOperatorsEnabled;

    public final ChoiceComboBox comboBox;

    public final EditorWindow window;

	public JunctorComboListener(EditorWindow editorWindow, boolean enabled,
			ChoiceComboBox combo) {
		window = editorWindow;
		allOperatorsEnabled = enabled;
		comboBox = combo;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		VertexOperatorItem jmenuitem =
				(VertexOperatorItem)((JComboBox)actionevent.getSource()).getSelectedItem();
		final boolean valid;
		VertexOperator junctor;

		junctor = jmenuitem.operator;
		valid = allOperatorsEnabled || junctor instanceof FuzzyAndVertexOperator || junctor instanceof FuzzyOrVertexOperator;
		if (!valid) {
			// restore the last allowed junctor
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					comboBox.setSelectedIndex(EditorWindow.accessJunctorIndex(window));
				}

			});
		} else {
			ColorMapper colormapper = window.getColorMapper();
			VertexOperator operator1 = colormapper.getDefaultJunctor();
			// An equal junctor is skipped, so reselecting the current one, as syncControls does,
			// changes nothing in the model.
			if (!operator1.equals(junctor))
				colormapper.setDefaultJunctor(junctor);
		}
	}
}
