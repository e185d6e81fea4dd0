package unnamed;

import com.lannetia.app.FLPreferenceData;
import com.lorrerel.app.AppRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The Open Recent menu: the documents last opened or saved, newest first, at most as many as the
 * preference recentfiles.max allows. The list is kept in the application's preferences.
 */
public class RecentFileList extends JMenu {

	public RecentFileList() {
		new LocalizedAction("app.menu.open.recent", AppRes.INSTANCE).applyToMenu(this);
		addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				rebuild();
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	private void rebuild() {
		removeAll();
		for (final String path : getPaths()) {
			JMenuItem item = add(new File(path).getName());
			item.setToolTipText(path);
			item.addActionListener(e -> AbstractApplication.getInstance().openPath(path));
		}
		setEnabled(true);
	}

	/**
	 * Puts the controller's file first in the list.
	 */
	public static void add(AppFrameController controller) {
		String path = controller.getFilePath();
		if (path == null)
			return;
		List<String> paths = getPaths();
		paths.remove(path);
		paths.add(0, path);
		int max = Integer.parseInt(FLPreferenceData.RecentDocsMax.getValue());
		Preferences prefs = AbstractApplication.getInstance().getPreferences();
		for (int i = 0; i < Math.max(max, paths.size()); i++) {
			if (i < max && i < paths.size())
				prefs.put("recent." + i, paths.get(i));
			else
				prefs.remove("recent." + i);
		}
	}

	public static List<String> getPaths() {
		Preferences prefs = AbstractApplication.getInstance().getPreferences();
		List<String> paths = new ArrayList<>();
		for (int i = 0; prefs.get("recent." + i, null) != null; i++)
			paths.add(prefs.get("recent." + i, null));
		return paths;
	}
}
