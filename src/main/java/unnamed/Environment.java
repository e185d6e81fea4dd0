package unnamed;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URI;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * What differs between the platforms: menus, dialogs, sliders, the web browser and the file
 * choosers. getCurrent is the one for the running system (LinuxPlatform, WindowsLookAndFeel, or
 * this class's defaults elsewhere); its platform field holds the PlatformSupport picked for it.
 */
public class Environment {
	private static Environment current;

	/**
	 * The PlatformSupport of this environment, set by PlatformSupport when it loads.
	 */
	public Environment platform;

	public static synchronized Environment getCurrent() {
		if (current == null) {
			if (Platform.isWindows())
				current = new WindowsLookAndFeel();
			else if (Platform.OS_NAME.toLowerCase().startsWith("linux"))
				current = new LinuxPlatform();
			else
				current = new Environment();
		}
		return current;
	}

	public static Environment getInstance() {
		return getCurrent();
	}

	public static Environment getPlatform() {
		return getCurrent();
	}

	/**
	 * Picks the environment of the running system, before any window exists.
	 */
	public static void init() {
		getCurrent();
	}

	public boolean isWindows() {
		return false;
	}

	public boolean isMac() {
		return false;
	}

	public boolean isLinux() {
		return false;
	}

	/** The platform with the plain platform support. */
	public boolean isPrimary() {
		return isWindows();
	}

	/** The platform whose desktop sends About, Quit and Open File requests. */
	public boolean isSecondary() {
		return isMac();
	}

	public boolean isSupported() {
		return isWindows() || isMac() || isLinux();
	}

	public String getPlatformId() {
		return "other";
	}

	public String getPlatformName() {
		return System.getProperty("os.name");
	}

	public String getOsName() {
		return System.getProperty("os.name");
	}

	public String getOsVersion() {
		return System.getProperty("os.version");
	}

	public String getAlternateAppName() {
		return AbstractApplication.getInstance().getProductName();
	}

	public int getShortcutKeyMask() {
		return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
	}

	public boolean hasExitMenuItem() {
		return !isMac();
	}

	public boolean hasAboutMenuItem() {
		return !isMac();
	}

	public boolean usesScreenMenuBar() {
		return isMac();
	}

	/** Where no installer shows the licence, the program asks for its acceptance itself. */
	public boolean isLicenseRequired() {
		return isMac();
	}

	public boolean isSplashEnabled() {
		return true;
	}

	/** The platform's own save dialog already asked about replacing a file. */
	public boolean isOverwriteAuto() {
		return false;
	}

	public boolean usesBorderedDialogs() {
		return !isMac();
	}

	public boolean centersOnScreen(Window owner) {
		return false;
	}

	public boolean usesScrollPane(JScrollPane pane) {
		return false;
	}

	public boolean isCompact() {
		return false;
	}

	/** A window of the platform's own that keeps the program running with no document open. */
	public boolean isShowing() {
		return false;
	}

	public boolean isTrackingEnabled() {
		return false;
	}

	public void track(String event) {
		log("track " + event);
	}

	public void log(String message) {
		AbstractApplication app = AbstractApplication.getInstance();
		if (app != null)
			app.log(message);
	}

	public void initialize() {
	}

	public void configureFrame(JFrame frame) {
		AbstractApplication app = AbstractApplication.getInstance();
		ImageIcon icon = app == null ? null : app.getAppIcon();
		if (icon != null)
			frame.setIconImage(icon.getImage());
	}

	public BasicSliderUI createSliderUI(JSlider slider) {
		return new BasicSliderUI(slider);
	}

	public void configureSlider(JSlider slider) {
		slider.setUI(createSliderUI(slider));
	}

	/** The window title shows whether the document has unsaved changes, where the platform does so. */
	public void updateTitle(AppWindow window) {
	}

	/**
	 * An invisible owner for dialogs shown while no document window exists, carrying the icon.
	 */
	public JFrame createHiddenFrame(ImageIcon icon) {
		JFrame frame = new JFrame();
		frame.setIconImage(icon.getImage());
		frame.setUndecorated(true);
		frame.setLocation(-2222, -2222);
		return frame;
	}

	public DialogChooser createOpenChooser(JRootPane root, String directory) {
		return new DialogChooser(directory);
	}

	public DialogChooser createSaveChooser(JRootPane root, String directory) {
		return new DialogChooser(directory);
	}

	public void openUrl(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "Error attempting to launch web browser:\n" + ex.getLocalizedMessage());
		}
	}
}
