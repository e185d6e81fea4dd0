package unnamed;

import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A named resource bundle (strings, shortcuts, icon paths) together with the class beside which the
 * group's icons and shape files lie. Subclasses are the resource holders of each package.
 */
public class ActionGroup {
	public final ResourceBundle bundle;

	public ActionGroup(String bundleName) {
		bundle = ResourceBundle.getBundle(bundleName);
	}

	/**
	 * A group with no strings, used only to find icons and shapes beside its class.
	 */
	public ActionGroup() {
		bundle = null;
	}

	public final String getString(String key) {
		return bundle.getString(key);
	}

	public final String getString(String key, String defaultValue) {
		if (bundle == null || !bundle.containsKey(key))
			return defaultValue;
		return bundle.getString(key);
	}

	public final String getStringOrDefault(String key, String defaultValue) {
		return getString(key, defaultValue);
	}

	public final String getText(String key) {
		return getString(key);
	}

	public final String text(String key) {
		return getString(key);
	}

	public final String localize(String key) {
		return getString(key);
	}

	public final String format(String key, String[] args) {
		return MessageFormat.format(getString(key), (Object[]) args);
	}

	public final String getFormatted(String key, Object... args) {
		return MessageFormat.format(getString(key), args);
	}

	public final Icon getIcon(String name) {
		return loadIcon(name, getClass());
	}

	public final Icon icon(String name) {
		return getIcon(name);
	}

	public final Icon loadIcon(String name) {
		return loadIcon(name, getClass());
	}

	/**
	 * The icon is looked up beside the owner class; a missing one throws MissingResourceException.
	 */
	public static ImageIcon loadIcon(String name, Class owner) {
		URL url = owner.getResource(name);
		if (url == null)
			throw new MissingResourceException("No icon " + name, owner.getName(), name);
		return new ImageIcon(url);
	}

	/**
	 * A missing key gives the key itself, so a label never comes out empty.
	 */
	public static String getString(ResourceBundle rb, String key) {
		try {
			return rb.getString(key);
		} catch (MissingResourceException ex) {
			System.err.println("Missing resource: " + key);
			return key;
		}
	}

	public static String getRequiredString(ResourceBundle rb, String key) throws MissingResourceException {
		return rb.getString(key);
	}

	public static int getInt(ResourceBundle rb, String key, int defaultValue) {
		try {
			return Integer.parseInt(rb.getString(key).trim());
		} catch (MissingResourceException ex) {
			return defaultValue;
		}
	}

	/**
	 * Wraps plain text for a Swing label; line breaks become &lt;br&gt;.
	 */
	public static String toHtml(String text) {
		if (text.startsWith("<html>"))
			return text;
		String s = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		return "<html>" + s + "</html>";
	}
}
