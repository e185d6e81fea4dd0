/*
 * Shows a modal dialog where the user picks the OPML export direction, Unicode output and whether
 * to include equations. Starting values are read as strings from the document's map settings, and
 * the widget listeners update three Boolean fields as the user changes them. Pressing OK copies
 * those fields into a new public SettingsMap, so settings stays null unless OK was pressed. The
 * static bundle also supplies the labels of the option enums.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.lannetia.app.FLRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class OpmlExportDialog extends JDialog
{
    /**
     * Loaded once when the class initializes; DirectionOption and UnicodeOption read it through
     * getBundle to build their labels.
     */
    private static ResourceBundle bundle = FLRes.getInstance().bundle;
    /**
     * Null until OK is pressed; after that it holds the three choices as Boolean values under the
     * same keys the constructor reads.
     */
    public SettingsMap settings = null;
    
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox directionCombo;
    private JComboBox unicodeCombo;
    private JCheckBox equationCheckBox;
    /**
     * Current choices, seeded from the stored settings and updated by the widget listeners.
     */
    private Boolean forward;
    private Boolean unicode;
    private Boolean includeEquation;
    private ProjectDocument context;
    
    public OpmlExportDialog(ProjectDocument document)
    {
        // Modal and owned by the frame of the document's view.
        super(document.getView().frame, true);
        context = document;
                
        final SettingsMap settings = context.getMapSettings();
        // parseBoolean returns true only for the text "true" in any letter case, so an absent key
        // or any other text gives false; for example, a missing OPMLExportUnicode gives false.
        forward = Boolean.parseBoolean((String) settings.get("OPMLExportForward"));
        if (forward == null) forward = false;
        unicode = Boolean.parseBoolean((String) settings.get("OPMLExportUnicode"));
        if (unicode == null) unicode = true;
        includeEquation = Boolean.parseBoolean((String) settings.get("OPMLExportIncludeEquation"));
        if (includeEquation == null) includeEquation = true;
        
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(8, 8));
        
        Borders.setUniformPadding((JComponent) getContentPane(), 16);
        
        // createCenterPanel also builds the button bar, so okButton exists before it becomes the
        // default button below.
        add(createCenterPanel(), BorderLayout.CENTER);
        
        // Pressing Enter activates OK.
        getRootPane().setDefaultButton(okButton);
        AppRes.installCloseHandler(this);
        // pack sets the final size from the content, which centering needs, so it must come first.
        pack();
        SwingHelper.centerOnScreen(this);
        setResizable(false);
    }

    /**
     * Builds the three input widgets first because the grid below adds them. The panel is a
     * GridBag form where gridwidth decides where each row ends.
     */
    private JComponent createCenterPanel()
    {
        Box box = new Box(BoxLayout.Y_AXIS);
        
        createDirectionCombo();
        createUnicodeCombo();
        createEquationCheckBox();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 1;
        
        JPanel selectDirectionPanel = new JPanel(layout);
        
        JLabel label1 = new JLabel(bundle.getString("fl.opml.direction.1") + ": ", SwingConstants.RIGHT);
        layout.setConstraints(label1, constraints);
        selectDirectionPanel.add(label1);
        
        // RELATIVE makes the combo the second-to-last cell of its row, so the first row reads
        // label, combo, label, and the REMAINDER label closes it.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(directionCombo, constraints);
        selectDirectionPanel.add(directionCombo);
        
        JLabel label2 = new JLabel(" " + bundle.getString("fl.opml.direction.2"), SwingConstants.LEFT);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(label2, constraints);
        selectDirectionPanel.add(label2);
        
        // The strut keeps REMAINDER, so it fills a row of its own as a 4-pixel vertical gap.
        Component component = Box.createVerticalStrut(4);
        layout.setConstraints(component, constraints);
        selectDirectionPanel.add(component);
        
        JLabel label5 = new JLabel(bundle.getString("fl.opml.include.equation") + ": ", SwingConstants.RIGHT);
        // Setting gridwidth back to 1 starts a new row with the label in the first column.
        constraints.gridwidth = 1;
        layout.setConstraints(label5, constraints);
        selectDirectionPanel.add(label5);
        
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(equationCheckBox, constraints);
        selectDirectionPanel.add(equationCheckBox);
        
        component = Box.createVerticalStrut(4);
        layout.setConstraints(component, constraints);
        selectDirectionPanel.add(component);
        
        JLabel label3 = new JLabel(bundle.getString("fl.opml.unicode") + ": ", SwingConstants.RIGHT);
        constraints.gridwidth = 1;
        layout.setConstraints(label3, constraints);
        selectDirectionPanel.add(label3);

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(unicodeCombo, constraints);
        selectDirectionPanel.add(unicodeCombo);
                
        SwingHelper.addCentered(box, selectDirectionPanel);
        SwingHelper.addCentered(box, createButtonBar());
        
        setTitle(bundle.getString("fl.opml.export.settings"));
        return box;
    }

    private void createDirectionCombo()
    {
        // Selection is set before the listener is attached, so setting the initial choice does not
        // run the listener.
        directionCombo = new ChoiceComboBox(20, context.getModel());
        DirectionOption forwardOption = DirectionOption.FORWARD;
        directionCombo.addItem(forwardOption);
        DirectionOption reversedOption = DirectionOption.REVERSE;
        directionCombo.addItem(reversedOption);
        directionCombo.setSelectedItem(forward ? forwardOption : reversedOption);

        directionCombo.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                JComboBox box = (JComboBox) e.getSource();
                // Comparing by identity works because each enum constant is a single instance.
                forward = (box.getSelectedItem() == DirectionOption.FORWARD);
                box.setPopupVisible(false);
            }
        });
    }

    private void createUnicodeCombo()
    {
        unicodeCombo = new ChoiceComboBox(20, context.getModel());
        UnicodeOption yesOption = UnicodeOption.YES;
        unicodeCombo.addItem(yesOption);
        UnicodeOption noOption = UnicodeOption.NO;
        unicodeCombo.addItem(noOption);
        // The same order applies here: the initial selection comes before the listener.
        unicodeCombo.setSelectedItem(unicode ? yesOption : noOption);
        
        unicodeCombo.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                JComboBox box = (JComboBox) e.getSource();
                unicode = (box.getSelectedItem() == UnicodeOption.YES);
                box.setPopupVisible(false);
            }
        });
    }
    
    private void createEquationCheckBox()
    {
        // The action reads the box after Swing has toggled it, so includeEquation follows each
        // click.
        equationCheckBox = new JCheckBox(new AbstractAction()
        {           
            public final void actionPerformed(ActionEvent e)
            {
                includeEquation = equationCheckBox.isSelected();
            }
        });
        // Sets the initial state directly; setSelected fires no action event, so the listener
        // above does not run.
        equationCheckBox.setSelected(includeEquation);
    }

    private JComponent createButtonBar()
    {
        Box box = new Box(BoxLayout.X_AXIS);
        
        okButton = new JButton(AppRes.INSTANCE.getString("app.ok"));
        okButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent event)
            {
                // The root pane's parent is this dialog, found from the event source.
                Window window = (Window) ((JButton) event.getSource()).getRootPane().getParent();
                // The closing event is only queued here, so the settings below are filled in
                // before the event is processed and the dialog is disposed.
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));               
                // Builds a fresh map that holds only the three export keys.
                settings = new SettingsMap();
                settings.put("OPMLExportForward", forward);
                settings.put("OPMLExportUnicode", unicode);
                settings.put("OPMLExportIncludeEquation", includeEquation);
            }
        });
        
        cancelButton = new JButton(AppRes.INSTANCE.getString("app.cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent event)
            {
                Window window = (Window) ((JButton) event.getSource()).getRootPane().getParent();
                // Closes the same way but leaves settings untouched, so it stays null.
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            }
        });
        
        // Glue pushes the buttons to the right, with Cancel before OK and a 10-pixel gap between
        // them.
        box.add(Box.createHorizontalGlue());
        box.add(cancelButton);
        box.add(Box.createHorizontalStrut(10));
        box.add(okButton);
        Borders.setPadding(box, 8, 0, 0, 0);
        return box;
    }

    /**
     * Used by the option enums while they initialize, to read their labels.
     */
    public static ResourceBundle getBundle()
    {
        return bundle;
    }
}
