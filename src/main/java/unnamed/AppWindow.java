package unnamed;

import java.awt.event.WindowAdapter;
import java.beans.PropertyChangeListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.WindowConstants;

/**
 * One window showing a document. The frame's close box asks the controller first (to save a
 * modified document); closing the last window of a document closes the document.
 */
public abstract class AppWindow {
	public final AppFrameController controller;
	public final JFrame frame;
	public boolean closed = false;
	public boolean disposed = false;
	public JMenu windowMenu;
	private final PropertyChangeListener titleListener;

	public AppWindow(AppFrameController controller) {
		this.controller = controller;
		frame = new JFrame();
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		ImageIcon icon = AbstractApplication.getInstance().getAppIcon();
		if (icon != null)
			frame.setIconImage(icon.getImage());
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		titleListener = e -> Environment.getInstance().updateTitle(this);
		controller.document.undoManager.addPropertyChangeListener(titleListener);
		setDocumentName(controller.getFileName());
	}

	/**
	 * The window's own menus, placed between the Edit and Help menus.
	 */
	public abstract JMenu[] createMenus();

	public final JMenu[] getMenus() {
		return createMenus();
	}

	/**
	 * The frame that carries the menu bar.
	 */
	public JFrame getMenuHost() {
		return frame;
	}

	public final DocumentContext getDocumentContext() {
		return controller.document.undoManager;
	}

	public final DocumentContext getUndoManager() {
		return getDocumentContext();
	}

	public void setDocumentName(String name) {
		frame.setTitle(name);
		Environment.getInstance().updateTitle(this);
	}

	public void activate() {
		frame.toFront();
		frame.requestFocus();
	}

	/**
	 * False when the user keeps the window (cancelled the save question or the save failed).
	 */
	public boolean close() {
		if (closed)
			return true;
		if (!controller.canCloseWindow(this))
			return false;
		if (controller.windowCount() <= 1) {
			controller.closeAllWindows();
			controller.dispose();
		} else {
			controller.removeWindow(this);
			dispose();
		}
		return true;
	}

	public void dispose() {
		closed = true;
		disposed = true;
		controller.document.undoManager.removePropertyChangeListener(titleListener);
		frame.dispose();
	}
}
