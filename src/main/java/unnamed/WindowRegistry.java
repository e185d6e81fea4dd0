package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The open document windows. Each window's Window menu lists them after its own items; choosing
 * one brings that window to the front.
 */
public final class WindowRegistry {
	private static final WindowRegistry instance = new WindowRegistry();
	private final List<AppWindow> windows = new ArrayList<>();

	public static WindowRegistry getInstance() {
		return instance;
	}

	public List<AppWindow> getWindows() {
		return windows;
	}

	public void add(final AppWindow window) {
		windows.add(window);
		window.frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				windows.remove(window);
				e.getWindow().removeWindowListener(this);
			}
		});
		final JMenu menu = window.windowMenu;
		if (menu == null)
			return;
		final int fixed = menu.getMenuComponentCount();
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				while (menu.getMenuComponentCount() > fixed)
					menu.remove(fixed);
				for (final AppWindow w : windows) {
					JMenuItem item = menu.add(w.frame.getTitle());
					item.addActionListener(a -> w.activate());
				}
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
	}
}
