package unnamed;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that can also judge a bare file name, for dialogs that give names only.
 */
public abstract class DialogFilter extends FileFilter {
	public abstract boolean matchesName(String filename);
}
