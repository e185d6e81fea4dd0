/*
 * Shows the registration state of a TrialLicense and lets the user remove it, enter an owner and
 * key in a second dialog, or use a buy button supplied by the license. updateDisplay reads the
 * license's registered flag, productName, registeredTo and expiryDate into the status label,
 * message label and details area, and enables the remove button to match. refresh repaints the
 * dialog and repacks it after each change. The entry dialog passes its inputs to register, shows
 * the outcome in errorLabel, and then refreshes this dialog. The public static helpers forward to
 * private members and are what the anonymous listeners call.
 */
package unnamed;

import com.lorrerel.app.AppRes;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class RegistrationDialog extends JDialog {
	private final TrialLicense registration;
	private JLabel statusLabel;
	private JLabel messageLabel;
	private JLabel errorLabel;
	private JTextArea detailsArea;
	private JButton removeButton;
	private JButton closeButton;

	public RegistrationDialog(Frame owner, boolean modal, TrialLicense registration, Icon splashIcon) {
		super(owner, modal);
		this.registration = registration;
		// 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing from the title bar frees the dialog,
		// just as the close button does.
		setDefaultCloseOperation(2);
		getContentPane().setLayout(new BorderLayout(8, 8));
		Borders.setUniformPadding((JComponent) getContentPane(), 16);

		if (splashIcon != null) {
			JLabel splashIconLabel = new JLabel(splashIcon);
			splashIconLabel.setVerticalAlignment(1);
			add(splashIconLabel, "Before");
		}

		add(buildContent(), "Center");
		// closeButton is non-null here only because buildContent has already run buildButtons.
		getRootPane().setDefaultButton(closeButton);
		AppRes.installCloseHandler(this);
		pack();
		SwingHelper.centerOnScreen(this);
	}

	private JComponent buildContent() {
		// 1 is BoxLayout.Y_AXIS, so the status, message, details and button row stack vertically.
		Box vBox = new Box(1);
		statusLabel = new JLabel();
		// Style 1 is Font.BOLD.
		statusLabel.setFont(statusLabel.getFont().deriveFont(1));
		Borders.setPadding(statusLabel, 0, 0, 8, 0);
		SwingHelper.addCentered(vBox, statusLabel);
		messageLabel = new JLabel();
		Borders.setPadding(messageLabel, 0, 0, 8, 0);
		SwingHelper.addCentered(vBox, messageLabel);
		detailsArea = new JTextArea(2, 15);
		detailsArea.setEditable(false);
		Border insideBorder = UIManager.getBorder("TextField.border");
		Borders.addBorder(detailsArea, insideBorder);
		detailsArea.setEditable(false);
		detailsArea.setWrapStyleWord(true);
		SwingHelper.addCentered(vBox, detailsArea);
		SwingHelper.addCentered(vBox, buildButtons());
		// updateDisplay sets removeButton's state, so it must run after buildButtons has created
		// that button on the line above.
		updateDisplay();
		return vBox;
	}

	/**
	 * The texts can change length after a removal or registration, so the dialog is repacked to
	 * fit them.
	 */
	private void refresh() {
		updateDisplay();
		pack();
	}

	private void updateDisplay() {
		String status;
		if (registration.registered) {
			status = AppRes.INSTANCE.text("app.this.software.is.registered");
		} else {
			status = AppRes.INSTANCE.text("app.no.key");
		}

		String message;
		if (registration.registered) {
			message = AppRes.INSTANCE.format("app.thanks.for.using.0", new String[]{registration.productName});
		} else {
			message = AppRes.INSTANCE.text("app.reg.instructions");
		}

		statusLabel.setText(status);
		messageLabel.setText(CharIterables.wrap(message, 500));
		String details;
		if (registration.registered) {
			// When registered, a null expiryDate means the key never expires, and the "app.never"
			// text is shown in place of a date.
			if (registration.expiryDate == null) {
				details = AppRes.INSTANCE.bundle.getString("app.never");
			} else {
				DateFormat dateFormat = DateFormat.getDateInstance();
				details = dateFormat.format(registration.expiryDate.getTime());
			}

			StringBuilder str = new StringBuilder();
			// Each pattern takes a single {0} argument, so the details area gets two lines, for
			// example the owner name and then the formatted expiry date.
			str.append(MessageFormat.format(AppRes.INSTANCE.bundle.getString("app.registered.to.0"), registration.registeredTo));
			str.append('\n');
			str.append(MessageFormat.format(AppRes.INSTANCE.bundle.getString("app.key.expires.0"), details));
			detailsArea.setText(str.toString());
			detailsArea.setEnabled(true);
		} else {
			detailsArea.setText(AppRes.INSTANCE.bundle.getString("app.none"));
			detailsArea.setEnabled(false);
		}

		removeButton.setEnabled(registration.registered);
	}

	private JComponent buildButtons() {
		Box hBox = new Box(0);
		removeButton = new JButton(AppRes.INSTANCE.text("app.remove.registration"));
		removeButton.setEnabled(registration.registered);
		ActionListener listener;
		// After removal, refresh rereads the license, so the labels revert to the unregistered
		// texts and this button disables itself.
		removeButton.addActionListener(listener = new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				getRegistration(RegistrationDialog.this).removeRegistration(RegistrationDialog.this);
				refreshDisplay(RegistrationDialog.this);
			}
		});
		hBox.add(removeButton);
		JButton enterButton = new JButton(AppRes.INSTANCE.text("app.enter.registration"));
		enterButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				showRegistrationDialog(RegistrationDialog.this, RegistrationDialog.this);
			}
		});
		hBox.add(enterButton);
		Runnable runnable;
		// The focus request is deferred until queued events have run, because requestFocusInWindow
		// has no effect before the dialog is displayed.
		SwingUtilities.invokeLater(runnable = new Runnable() {
			public final void run() {
				enterButton.requestFocusInWindow();
			}
		});
		// The license object creates the buy button, with this dialog as its parent.
		hBox.add(registration.createBuyButton(this));
		closeButton = new JButton(AppRes.INSTANCE.text("app.close"));
		closeButton.addActionListener(listener = new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				setVisible(false);
				dispose();
			}
		});
		hBox.add(closeButton);
		Borders.setPadding(hBox, 8, 0, 0, 0);
		return hBox;
	}

	private void openRegistrationDialog(JDialog owner) {
		final JDialog registrationDialog;
		// A new dialog is built on each call. JDialog(owner) is modeless, so setVisible(true) at
		// the end returns immediately.
		Borders.setUniformPadding((JComponent) (registrationDialog = new JDialog(owner)).getContentPane(), 16);
		AppRes.installCloseHandler(registrationDialog);
		registrationDialog.setLayout(new BorderLayout(8, 8));
		FormPanel form = new FormPanel(true, 8, 8);
		final JTextField ownerTextField = new JTextField(20);
		final JTextField registrationKeyTextField = new JTextField(20);
		form.addLabeledRow(AppRes.INSTANCE.text("app.owner") + ":", ownerTextField);
		form.addLabeledRow(AppRes.INSTANCE.text("app.registration.key") + ":", registrationKeyTextField);
		registrationDialog.add(form, "Center");
		String message = AppRes.INSTANCE.text("app.enter.exactly");
		registrationDialog.add(new JLabel(CharIterables.wrap(message, 200)), "After");
		JPanel panel = new JPanel(new BorderLayout(8, 8));
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
		panel.add(buttonPanel, "After");
		// errorLabel is reassigned on every call, so showError always writes to the most recently
		// opened entry dialog.
		errorLabel = new JLabel("");
		JButton cancelButton = new JButton(AppRes.INSTANCE.text("app.cancel"));
		ActionListener al;
		cancelButton.addActionListener(al = new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				// Cancel only hides the entry dialog and changes nothing in the license.
				registrationDialog.setVisible(false);
			}
		});
		JButton okButton = new JButton(AppRes.INSTANCE.text("app.ok"));
		okButton.addActionListener(al = new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				// Both inputs are trimmed, so an owner typed as " Ann " is registered as "Ann".
				LicenseStatus status = getRegistration(RegistrationDialog.this).register(ownerTextField.getText().trim(), registrationKeyTextField.getText().trim());
				// A valid result clears any earlier error. A status not listed here leaves the
				// previous message in place.
				switch (status) {
					case valid:
						showError(RegistrationDialog.this, "");
						break;
					case invalid:
						showError(RegistrationDialog.this, AppRes.INSTANCE.text("app.invalid.key"));
						break;
					case expired:
						showError(RegistrationDialog.this, AppRes.INSTANCE.text("app.registration.expired"));
						break;
					default:
						break;
				}

				refreshDisplay(RegistrationDialog.this);
				// The entry dialog closes only on success, so after an invalid or expired result
				// the user can correct the fields.
				if (status == LicenseStatus.valid) {
					registrationDialog.setVisible(false);
				}

			}
		});
		panel.add(errorLabel, "Before");
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);
		registrationDialog.add(panel, "Last");
		registrationDialog.pack();
		registrationDialog.getRootPane().setDefaultButton(okButton);
		SwingHelper.centerOnScreen(registrationDialog);
		registrationDialog.setVisible(true);
	}

	private void setErrorMessage(String errorMessage) {
		// An empty message removes the error icon along with the text, so a valid result leaves
		// the label blank.
		errorLabel.setIcon(errorMessage.length() == 0 ? null : AppRes.INSTANCE.icon("Error-16.png"));
		errorLabel.setText(errorMessage);
	}

	/**
	 * This and the following static helpers give the listeners access to the private field and
	 * methods of the enclosing dialog.
	 */
	public static TrialLicense getRegistration(RegistrationDialog registrationDialog) {
		return registrationDialog.registration;
	}

	public static void refreshDisplay(RegistrationDialog registrationDialog) {
		registrationDialog.refresh();
	}

	public static void showRegistrationDialog(RegistrationDialog owner, JDialog dialog) {
		owner.openRegistrationDialog(dialog);
	}

	public static void showError(RegistrationDialog registrationDialog, String errorMessage) {
		registrationDialog.setErrorMessage(errorMessage);
	}
}
