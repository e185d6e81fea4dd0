package unnamed;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JRootPane;

/**
 * An open or save dialog. After show or showSave, getSelectedFile is the chosen file, or null when
 * the user cancelled.
 */
public class DialogChooser {
	private final JFileChooser chooser;
	private File selected;

	public DialogChooser(String directory) {
		chooser = new JFileChooser(directory);
	}

	public void setFilter(DialogFilter filter) {
		chooser.setFileFilter(filter);
	}

	public void setFileFilter(DialogFilter filter) {
		setFilter(filter);
	}

	public void setSelectedFile(File file) {
		chooser.setSelectedFile(file);
	}

	public void setDirectory(String directory) {
		chooser.setCurrentDirectory(new File(directory));
	}

	public void show(JRootPane parent) {
		selected = chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	public void showSave(JRootPane parent) {
		selected = chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	public File getSelectedFile() {
		return selected;
	}
}
