package unnamed;

import com.lorrerel.app.AppRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the licence agreement (license.txt beside this class). Modal, it asks for acceptance:
 * Accept closes it, Decline ends the program; otherwise it has a Close button.
 */
public class LicenseDialog extends JDialog {
	private static final String ACCEPTED_KEY = "license.accepted";
	public boolean accepted = false;

	public LicenseDialog(Frame owner, boolean modal) {
		super(owner, licenseTitle(), modal);
		setDefaultCloseOperation(modal ? DO_NOTHING_ON_CLOSE : DISPOSE_ON_CLOSE);
		JTextArea text = new JTextArea(readLicense());
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setCaretPosition(0);
		JScrollPane pane = new JScrollPane(text);
		pane.setPreferredSize(new Dimension(520, 400));
		getContentPane().setLayout(new BorderLayout(8, 8));
		Borders.setUniformPadding((JComponent) getContentPane(), 16);
		add(pane, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (modal) {
			JButton decline = new JButton(AppRes.INSTANCE.getString("app.decline"));
			decline.addActionListener(e -> System.exit(0));
			JButton accept = new JButton(AppRes.INSTANCE.getString("app.accept"));
			accept.addActionListener(e -> {
				accepted = true;
				dispose();
			});
			buttons.add(decline);
			buttons.add(accept);
			getRootPane().setDefaultButton(accept);
		} else {
			JButton close = new JButton(AppRes.INSTANCE.getString("app.close"));
			close.addActionListener(e -> dispose());
			buttons.add(close);
			getRootPane().setDefaultButton(close);
			AppRes.installCloseHandler(this);
		}
		add(buttons, BorderLayout.SOUTH);
		pack();
		SwingHelper.centerOnScreen(this);
	}

	private static String licenseTitle() {
		return AppRes.INSTANCE.getString("app.license.title");
	}

	public static String readLicense() {
		try (InputStream in = LicenseDialog.class.getResourceAsStream("license.txt")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException | NullPointerException ex) {
			throw new IllegalStateException("No licence text", ex);
		}
	}

	/**
	 * Asks once for acceptance of the licence; the answer is kept in the preferences of the
	 * package of prefsClass.
	 */
	public static void showIfNotAccepted(Class prefsClass) {
		Preferences prefs = Preferences.userNodeForPackage(prefsClass);
		if (prefs.getBoolean(ACCEPTED_KEY, false))
			return;
		LicenseDialog dialog = new LicenseDialog(null, true);
		dialog.setVisible(true);
		if (dialog.accepted)
			prefs.putBoolean(ACCEPTED_KEY, true);
	}
}
