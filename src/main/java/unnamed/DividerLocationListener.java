/*
 * Reopens the hidden annotation area when the user drags the split pane divider up far enough. The
 * listener is registered on the editor's split pane. It reads and writes the window's private
 * state through EditorWindow's static access methods and relabels the hide-annotation menu action.
 * One event-queue turn later, it restores preferred sizes if the revealed pane is too short.
 */
package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public final class DividerLocationListener implements PropertyChangeListener {

	public final EditorWindow window;

	public DividerLocationListener(EditorWindow editorWindow) {
		window = editorWindow;
	}

	public final void propertyChange(PropertyChangeEvent propertychangeevent) {
		String propertyName = propertychangeevent.getPropertyName();
		if (propertyName.equals(JSplitPane.DIVIDER_LOCATION_PROPERTY))
		{
			int splitHeight = (int)EditorWindow.accessSplitPane(window).getSize().getHeight();
			if (!EditorWindow.accessBottomPaneVisible(window))
			{
				int dividerLocation = EditorWindow.accessSplitPane(window).getDividerLocation();
				int dividerSize = EditorWindow.accessSplitPane(window).getDividerSize();
				// The area reopens once the divider is more than twice its own size above the
				// bottom. Example: with a pane 600 high and divider size 5, location 580 reopens
				// it because 600 > 590, and location 592 does not because 600 < 602.
				if (splitHeight > dividerLocation + (2 * dividerSize))
				{
					EditorWindow.accessSetBottomPaneVisible(window, true);
					String s2 = EditorWindow.accessBundle(window).getString("fl.menu.hide.annotation.area");
					String s3 = LocalizedAction.stripMnemonicMarker(s2);
					EditorWindow.accessMenuActions(window).getHideAnnotationAreaAction().putValue(Action.NAME, s3);
					Component component = EditorWindow.accessSplitPane(window).getBottomComponent();
					component.setVisible(true);
					final Runnable runnable = new Runnable() {
						public final void run() {
							Component component1 = EditorWindow.accessSplitPane(window).getBottomComponent();
							int height = component1.getHeight();
							int preferredHeight = (int)component1.getPreferredSize().getHeight();
							if (height < preferredHeight)
							{
								EditorWindow.accessSplitPane(window).resetToPreferredSizes();
							}
						}

					};
					// The check is deferred to a later event-queue turn. If the bottom component
					// is then shorter than its preferred height, the divider is reset to preferred
					// sizes.
					SwingUtilities.invokeLater(runnable);
				}
			}
		}
	}
}
