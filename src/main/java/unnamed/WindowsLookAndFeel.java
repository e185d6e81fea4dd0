/*
 * Windows environment settings: fixed platform flags and names, a Ctrl shortcut mask, an alternate
 * name from the resource bundle, and a slider UI chosen by Java version. It also marks unsaved
 * changes in the window title and opens URLs through rundll32.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.sun.java.swing.plaf.windows.WindowsSliderUI;

import java.awt.event.InputEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSliderUI;

public final class WindowsLookAndFeel extends Environment {

	public ResourceBundle resources;

	public WindowsLookAndFeel() {
		resources = AppRes.INSTANCE.bundle;
		// Registers NoLineTreeUI in the UIManager defaults as the TreeUI for trees created
		// afterwards.
		UIManager.getDefaults().put("TreeUI", NoLineTreeUI.class.getName());
	}

	@Override
	public final boolean isWindows() {
		return true;
	}

	@Override
	public final String getPlatformId() {
		return "win";
	}

	@Override
	public final String getPlatformName() {
		return "Windows";
	}

	@Override
	public final BasicSliderUI createSliderUI(JSlider slider) {
		// This is a string comparison. "1.5.0" and "1.6" sort at or before "1.6" and get
		// CompatSliderUI, while "1.6.0_20" sorts after it and gets WindowsSliderUI.
		if ("1.6".compareTo(System.getProperty("java.version")) >= 0)
			return new CompatSliderUI(slider);
		else
			return new WindowsSliderUI(slider);
	}

	@Override
	public final int getShortcutKeyMask() {
		return InputEvent.CTRL_DOWN_MASK;
	}

	@Override
	public final String getAlternateAppName() {
		return resources.getString("app.alt.name.windows");
	}

	@Override
	public final boolean hasExitMenuItem() {
		return true;
	}

	@Override
	public final boolean usesScreenMenuBar() {
		return false;
	}

	@Override
	public final boolean hasAboutMenuItem() {
		return true;
	}

	@Override
	public final boolean isMac() {
		return false;
	}

	@Override
	public final void updateTitle(AppWindow window) {
		String title = window.frame.getTitle();
		// The "* " prefix is added at most once while the document is modified and stripped once
		// it is not. For example, "Plan" becomes "* Plan" and back.
		if (window.controller.document.isModified()) {
			if (title.startsWith("* "))
				return;
			title = (new StringBuffer()).append("* ").append(title).toString();
			window.frame.setTitle(title);
		} else if (title.startsWith("* ")) {
			title = title.substring("* ".length());
			window.frame.setTitle(title);
		}
	}

	@Override
	public final JFrame createHiddenFrame(ImageIcon icon) {
		JFrame frame = new JFrame();
		frame.setIconImage(icon.getImage());
		// The frame is placed at a negative offset, outside the usual visible screen area.
		frame.setLocation(-2222, -2222);
		return frame;
	}

	@Override
	public final void openUrl(String url) {
		try {
			// Hands the URL to url.dll's FileProtocolHandler through rundll32. A failure to start
			// the process is only printed.
			Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
