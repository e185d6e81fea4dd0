package unnamed;

import com.lorrerel.app.AppRes;
import com.lannetia.app.FLRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Modal dialog for export size and resolution. Width and height are always held in pixels and kept
 * in the diagram's aspect ratio; the text fields show them in the chosen units.
 */
public final class ExportSettingsDialog extends JDialog {
	private ProjectDocument owner;

	private int width;
	private int height;
	private int resolution;
	private DocUnitSize widthUnits;
	private DocUnitSize heightUnits;
	private ResolutionUnits resolutionUnits;
	private int originalWidth;
	private int originalHeight;
	private JComboBox widthUnitsBox;
	private JComboBox heightUnitsBox;
	private JComboBox resolutionUnitsBox;
	private JTextField heightField;
	private JTextField widthField;
	private JTextField resolutionField;
	private JButton okButton;
	private JButton cancelButton;
	/** True while the resolution text is rewritten for a units change, so it is not parsed back. */
	private boolean settingResolutionText = false;
	private ResourceBundle resources = FLRes.getInstance().bundle;
	/**
	 * Stays null after Cancel or a plain close; only OK fills it with the pixel sizes, the
	 * resolution and the three unit choices.
	 */
	public ExportUnitsSettings settings = null;

	public ExportSettingsDialog(ProjectDocument owner) {
		super(owner.getView().frame, true);
		this.owner = owner;
		ExportUnitsSettings ps = owner.getUnitsSettings();
		widthUnits = (DocUnitSize) ps.get("ExportWidthUnits");
		if (widthUnits == null) {
			widthUnits = DocUnitSize.PIXELS;
		}

		heightUnits = (DocUnitSize) ps.get("ExportHeightUnits");
		if (heightUnits == null) {
			heightUnits = DocUnitSize.PIXELS;
		}

		resolutionUnits = (ResolutionUnits) ps.get("ExportResolutionUnits");
		if (resolutionUnits == null) {
			resolutionUnits = ResolutionUnits.PIXELS_PER_INCH;
		}

		// Resolution always starts at 72 whatever the stored settings hold; only the units are
		// restored.
		resolution = 72;
		IntRect bounds = owner.getDiagram().getDiagramBounds();
		// The default size is the diagram bounds grown by 36 per axis, e.g. a 400 x 300 diagram
		// gives 436 x 336. These originals anchor the aspect ratio and the percent unit.
		Delta2i s = bounds.size.plus(36, 36);
		width = originalWidth = s.width;
		height = originalHeight = s.height;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(8, 8));
		Borders.setUniformPadding((JComponent) getContentPane(), 16);
		// buildPanel creates okButton and resolutionField, so it must run before the default
		// button and the enabled state are set.
		add(buildPanel(), BorderLayout.CENTER);
		getRootPane().setDefaultButton(okButton);
		updateResolutionEnabled();
		AppRes.installCloseHandler(this);
		pack();
		SwingHelper.centerOnScreen(this);
		// The fields were built showing pixel integers; these calls rewrite them in the restored
		// units. Each setText fires the field listeners, which leave the sizes alone when the text
		// converts back to the same pixels.
		updateField(width, widthUnits, widthField, originalWidth);
		updateField(height, heightUnits, heightField, originalHeight);
		settingResolutionText = true;
		updateResolutionField(resolution, resolutionUnits, resolutionField);
		settingResolutionText = false;
	}

	/**
	 * Lays out three rows of label, field and units box. REMAINDER on each units box ends its row,
	 * and the strut after it takes a row of its own as a 4 pixel gap.
	 */
	private JComponent buildPanel() {
		// Build all features of the panel.
		// This is the panel that holds all other contents.
		Box bp = new Box(BoxLayout.Y_AXIS);

		// Create width and height labels and resolution label as well as
		// their corresponding fields and unit combo boxes.
		buildWidthField();
		buildWidthUnits();
		buildHeightField();
		buildHeightUnits();
		buildResolutionField();
		buildResolutionUnits();

		// Create grid bag stuff to position items.
		GridBagLayout gbl;
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		// Kept so each row's label can go back to the default grid width after REMAINDER.
		int defWidth = gbc.gridwidth;
		JPanel panel = new JPanel(gbl = new GridBagLayout());

		// Define width label.
		JLabel widthLabel = new JLabel(resources.getString("fl.width") + ": ",
				SwingConstants.RIGHT);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(widthLabel, gbc);
		panel.add(widthLabel);

		// Define width field.
		gbl.setConstraints(widthField, gbc);
		panel.add(widthField);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(widthUnitsBox, gbc);
		panel.add(widthUnitsBox);
		Component widthStrut = Box.createVerticalStrut(4);
		gbl.setConstraints(widthStrut, gbc);
		panel.add(widthStrut);

		// Define height label
		JLabel heightLabel = new JLabel(
				resources.getString("fl.height") + ": ", SwingConstants.RIGHT);
		gbc.gridwidth = defWidth;
		gbl.setConstraints(heightLabel, gbc);
		panel.add(heightLabel);

		// Define height field.
		gbl.setConstraints(heightField, gbc);
		panel.add(heightField);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(heightUnitsBox, gbc);
		panel.add(heightUnitsBox);
		Component heightStrut = Box.createVerticalStrut(4);
		gbl.setConstraints(heightStrut, gbc);
		panel.add(heightStrut);

		// Define resolution label.
		JLabel resLabel = new JLabel(
				resources.getString("fl.resolution") + ": ",
				SwingConstants.RIGHT);
		gbc.gridwidth = defWidth;
		gbl.setConstraints(resLabel, gbc);
		panel.add(resLabel);

		// Define resolution field.
		gbl.setConstraints(resolutionField, gbc);
		panel.add(resolutionField);

		// Define resolution units combo box.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(resolutionUnitsBox, gbc);
		panel.add(resolutionUnitsBox);

		// Add the panel and the panel with the buttons to the big panel.
		SwingHelper.addCentered(bp, panel);
		SwingHelper.addCentered(bp, buildButtonPanel());
		setTitle(resources.getString("fl.image.export.settings"));
		return bp;
	}

	private void buildWidthField() {

		// Create width text field.
		widthField = DecimalDigitFilter.createLimitedField(0, 6);
		widthField.setText(Integer.toString(width));
		widthField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateFromText(e.getDocument());
			}

			public void removeUpdate(DocumentEvent e) {
				updateFromText(e.getDocument());
			}

			public void changedUpdate(DocumentEvent e) {
				updateFromText(e.getDocument());
			}

			// Text that does not parse throws and is ignored, so the last valid width is kept.
			private void updateFromText(Document document) {
				try {
					String widthStr = document.getText(0, document.getLength());
					int w = convertToPixels(widthStr, widthUnits, originalWidth);
					// Width is kept at least 1 pixel.
					if (w == 0) {
						w = 1;
					}
					// Height follows by integer division to keep the aspect ratio: with a 436 x
					// 336 original, width 218 gives height 168. Writing heightField fires its
					// listener, and this inequality check ends the exchange once the echoed value
					// converts back to the stored one.
					if (w != width) {
						width = w;
						height = originalHeight * width / originalWidth;
						updateField(height, heightUnits, heightField,
								originalHeight);
					}
				} catch (Exception e) {
					// ignore text that is not a number
				}
			}
		});
	}

	private void buildWidthUnits() {

		// Create width units combo box.
		widthUnitsBox = new ChoiceComboBox(20, owner.getModel());
		widthUnitsBox.addItem(DocUnitSize.PIXELS);
		widthUnitsBox.addItem(DocUnitSize.INCHES);
		widthUnitsBox.addItem(DocUnitSize.CM);
		widthUnitsBox.addItem(DocUnitSize.PERCENT);
		widthUnitsBox.setSelectedItem(widthUnits);
		widthUnitsBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Get reference to this combo box
				JComboBox box = (JComboBox) e.getSource();
				// Only the display changes; the width in pixels is untouched.
				DocUnitSize selected = (DocUnitSize) box.getSelectedItem();

				// Remember which unit size is selected.
				widthUnits = selected;

				// Close the popup, user should see the new value.
				box.setPopupVisible(false);

				// Update width field so it uses the proper units.
				updateField(width, widthUnits, widthField, originalWidth);

				// Update the resolutionField because we've changed widthUnits.
				updateResolutionEnabled();
			}
		});
	}

	private void buildHeightField() {

		// Create height text field.
		heightField = DecimalDigitFilter.createLimitedField(0, 6);
		heightField.setText(Integer.toString(height));
		heightField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateFromText(e.getDocument());
			}

			public void removeUpdate(DocumentEvent e) {
				updateFromText(e.getDocument());
			}

			public void changedUpdate(DocumentEvent e) {
				updateFromText(e.getDocument());
			}

			// Mirror of the width field: height is at least 1 pixel and width follows by integer
			// division.
			private void updateFromText(Document document) {
				try {
					String heightStr = document
							.getText(0, document.getLength());
					int h = convertToPixels(heightStr, heightUnits,
							originalHeight);
					if (h == 0) {
						h = 1;
					}
					if (h != height) {
						height = h;
						width = originalWidth * height / originalHeight;
						updateField(width, widthUnits, widthField, originalWidth);
					}
				} catch (Exception e) {
					// ignore text that is not a number
				}
			}
		});
	}

	private void buildHeightUnits() {

		// Create height units combo box.
		heightUnitsBox = new ChoiceComboBox(20, owner.getModel());
		heightUnitsBox.addItem(DocUnitSize.PIXELS);
		heightUnitsBox.addItem(DocUnitSize.INCHES);
		heightUnitsBox.addItem(DocUnitSize.CM);
		heightUnitsBox.addItem(DocUnitSize.PERCENT);
		heightUnitsBox.setSelectedItem(heightUnits);
		heightUnitsBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Get reference to this combo box
				JComboBox box = (JComboBox) e.getSource();
				DocUnitSize selected = (DocUnitSize) box.getSelectedItem();

				// Remember which unit size is selected.
				heightUnits = selected;

				// Close the popup, user should see the new value.
				box.setPopupVisible(false);

				// Update height field so it uses the proper units.
				updateField(height, heightUnits, heightField, originalHeight);

				// Update the resolutionField because we've changed heightUnits.
				updateResolutionEnabled();
			}
		});
	}

	private void buildResolutionField() {

		// Create resolution field.
		resolutionField = DecimalDigitFilter.createLimitedField(0, 4);
		resolutionField.setText(Integer.toString(resolution));
		resolutionField.getDocument().addDocumentListener(
				new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						updateFromText(e.getDocument());
					}

					public void removeUpdate(DocumentEvent e) {
						updateFromText(e.getDocument());
					}

					public void changedUpdate(DocumentEvent e) {
						updateFromText(e.getDocument());
					}

					private void updateFromText(Document document) {
						if (settingResolutionText) {
							return;
						}
						try {
							String rs = document.getText(0,
									document.getLength());
							// A parsed 0 falls back to 72. A change re-renders width and height in
							// their units, since inches and cm depend on resolution; the pixel
							// sizes stay the same.
							int r = parseResolution(rs, resolutionUnits);
							if (r == 0) {
								r = 72;
							}
							if (r != resolution) {
								resolution = r;
								updateField(width, widthUnits, widthField,
										originalWidth);
								updateField(height, heightUnits, heightField,
										originalHeight);
							}
						} catch (Exception exec) {
							// ignore text that is not a number
						}
					}
				});
	}

	private void buildResolutionUnits() {

		// Create resolution units combo box.
		resolutionUnitsBox = new ChoiceComboBox(20, owner.getModel());
		resolutionUnitsBox.addItem(ResolutionUnits.PIXELS_PER_INCH);
		resolutionUnitsBox.addItem(ResolutionUnits.PIXELS_PER_CM);
		resolutionUnitsBox.setSelectedItem(resolutionUnits);
		resolutionUnitsBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Get reference to this combo box.
				JComboBox box = (JComboBox) e.getSource();
				// Only the text changes; the stored resolution is kept.
				ResolutionUnits selected = (ResolutionUnits) box
						.getSelectedItem();

				// Remember which unit size is selected.
				resolutionUnits = selected;

				// Close the popup, user should see the new value.
				box.setPopupVisible(false);

				// Update resolution field so it uses the proper units.
				settingResolutionText = true;
				try {
					updateResolutionField(resolution, resolutionUnits,
							resolutionField);
				} finally {
					settingResolutionText = false;
				}
			}
		});
	}

	private JComponent buildButtonPanel() {
		Box bp = new Box(BoxLayout.X_AXIS);
		okButton = new JButton(AppRes.INSTANCE.getString("app.ok"));

		// WINDOW_CLOSING is only queued, so settings are filled before the close is handled.
		// Cancel posts the same event without touching settings.
		final ActionListener okAL = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JButton button = (JButton) evt.getSource();
				Component root = button.getRootPane();
				Window window = (Window) root.getParent();
				EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
				eq.postEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
				// Update settings to new values.
				settings = new ExportUnitsSettings();
				settings.put("Width", new Integer(width));
				settings.put("Height", new Integer(height));
				settings.put("Resolution", new Integer(resolution));
				settings.put("ExportWidthUnits", widthUnits);
				settings.put("ExportHeightUnits", heightUnits);
				settings.put("ExportResolutionUnits", resolutionUnits);
			}
		};
		okButton.addActionListener(okAL);
		cancelButton = new JButton(AppRes.INSTANCE.getString("app.cancel"));

		final ActionListener cancelAL = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JButton button = (JButton) evt.getSource();
				Component root = button.getRootPane();
				Window window = (Window) root.getParent();
				EventQueue eq = Toolkit.getDefaultToolkit()
						.getSystemEventQueue();
				eq.postEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			}
		};
		cancelButton.addActionListener(cancelAL);
		bp.add(Box.createHorizontalGlue());
		bp.add(cancelButton);
		bp.add(Box.createHorizontalStrut(10));
		bp.add(okButton);
		Borders.setPadding(bp, 8, 0, 0, 0);
		return bp;
	}

	/**
	 * Resolution only affects inches and cm, so the field is enabled only when width or height
	 * uses one of them. The resolution units box stays enabled.
	 */
	private void updateResolutionEnabled() {
		boolean enableRes = false;
		enableRes = enableRes
				|| widthUnits.equals(DocUnitSize.INCHES)
				|| widthUnits.equals(DocUnitSize.CM);
		enableRes = enableRes
				|| heightUnits.equals(DocUnitSize.INCHES)
				|| heightUnits.equals(DocUnitSize.CM);
		resolutionField.setEnabled(enableRes);
	}

	/**
	 * Set the value of the text field so it is the value of the specified pixel
	 * value, number of pixels, using the passed in units.
	 * 
	 * @param size
	 *            Some number of pixels.
	 * @param unit
	 *            The DocUnitSize to show this pixel size.
	 * @param field
	 *            The JTextField to set the new value on.
	 * @param originalSize
	 *            Fully scaled pixel size in a certain direction. For example,
	 *            if the image is half width and height this value should be
	 *            half the full width or height in pixels.
	 */
	public final void updateField(int size, DocUnitSize unit, JTextField field,
			int originalSize) {
		// The filter's decimal limit is set before setText so the text written is filtered under
		// the new unit's limit: none for pixels, 3 otherwise. The field must use a PlainDocument
		// with a DecimalDigitFilter or the casts throw.
		switch (unit) {
		case PIXELS:
			((DecimalDigitFilter) ((PlainDocument) field.getDocument())
					.getDocumentFilter()).maxDecimals = 0;
			field.setText(Integer.toString(size));
			break;
		case INCHES:
			((DecimalDigitFilter) ((PlainDocument) field.getDocument())
					.getDocumentFilter()).maxDecimals = 3;
			// At 72, 436 px shows as about 6.06 inches or about 15.38 cm; 218 px of an original
			// 436 shows as 50.0 percent.
			field
					.setText(Float.toString((float) size
							/ (float) resolution));
			break;
		case CM:
			((DecimalDigitFilter) ((PlainDocument) field.getDocument())
					.getDocumentFilter()).maxDecimals = 3;
			field.setText(Float.toString((2.54F * size)
					/ (float) resolution));
			break;
		case PERCENT:
			((DecimalDigitFilter) ((PlainDocument) field.getDocument())
					.getDocumentFilter()).maxDecimals = 3;
			field.setText(Float.toString(100.0F * size
					/ originalSize));
			break;
		}
	}

	/**
	 * Using the units specifed in the provided DocUnitSize value, convert the
	 * passed in String into pixels.
	 * 
	 * @param size
	 *            String as it appears in the text field. This should
	 *            represent some value of pixels.
	 * @param unit
	 *            Units of this size.
	 * @param originalSize
	 *            Fully scaled pixel size in a certain direction. For example,
	 *            if the image is half width and height this value should be
	 *            half the full width or height in pixels.
	 */
	public final int convertToPixels(String size, DocUnitSize unit, int originalSize) {
		// Inverse of updateField, rounded to whole pixels: at 72, "2" inches gives 144, "2.54" cm
		// gives 72, and "50" percent of 436 gives 218. Pixels accept only integer text; text that
		// does not parse throws NumberFormatException.
		switch (unit) {
		case PIXELS:
			return Integer.parseInt(size);
		case INCHES:
			return Math.round(Float.parseFloat(size) * (float) resolution);
		case CM:
			return Math
					.round(Float.parseFloat(size)
							* (float) resolution
							/ 2.54F);
		case PERCENT:
			return Math.round(Float.parseFloat(size) * (float) originalSize
					/ 100f);

		}
		// Reached only for a unit with no case above.
		return 0;
	}

	/**
	 * Set the value of the text field so it is the value of the specified
	 * resolution value, number of pixels per specified unit, using the passed
	 * in units.
	 * 
	 * @param resolution
	 *            Some number of pixels per specified unit.
	 * @param units
	 *            The units this resolution is represented in.
	 * @param field
	 *            The JTextField to set the new value on.
	 */
	public static void updateResolutionField(int resolution,
			ResolutionUnits units, JTextField field) {
		// Static, so it renders the resolution passed in, not the dialog's. The cm value is
		// rounded: 72 pixels per inch shows as 28 per cm.
		switch (units) {
		case PIXELS_PER_INCH:
			field.setText(Integer.toString(resolution));
			break;
		case PIXELS_PER_CM:
			field.setText(Integer
					.toString(Math.round(resolution / 2.54F)));
			break;
		}
	}

	/**
	 * Using the units specifed in the provided ResolutionUnits value, convert
	 * the passed in String into pixels per inches or pixels per centimeters.
	 * 
	 * @param resolution
	 *            String as it appears in the text field. This should
	 *            represent some value of pixels per certain units.
	 * @param units
	 *            Units of this size.
	 */
	public static int parseResolution(String resolution, ResolutionUnits units) {
		// Accepts only integer text; the cm value is rounded. The field listener replaces a
		// returned 0 with 72.
		switch (units) {
		case PIXELS_PER_INCH:
			return Integer.parseInt(resolution);
		case PIXELS_PER_CM:
			return (Math.round(Integer.parseInt(resolution)
					* 2.54F));
		}
		return 0;
	}
}
