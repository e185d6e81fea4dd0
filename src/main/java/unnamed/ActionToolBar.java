/*
 * Builds a non-floating Swing toolbar whose buttons are made from Action objects through
 * addAction2, addDisabledAction or addToggleAction, while the inherited add(Action) is blocked.
 * Plain actions get a JButton whose model wraps each action dispatch in WaitCursor calls, and
 * ToggleAction instances get a JToggleButton that uses the action's toggle model and wraps item
 * events the same way. Each added button passes first through addImpl, which sets margins,
 * tooltips and listeners, and then through styleButton, which replaces the margin, sets the large
 * icon and builds a pressed icon. Client properties copied from action values mark focus-blocking
 * and undo buttons.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ActionToolBar extends JToolBar
{

    /**
     * Margin set by styleButton; because styleButton runs after addImpl, it replaces toolMargin on
     * buttons made from actions.
     */
    private static Insets buttonMargin = new Insets(2, 2, 2, 2);
    /**
     * Margin addImpl gives every AbstractButton added to the toolbar, including buttons that were
     * not made from actions.
     */
    private static Insets toolMargin = new Insets(2, 4, 4, 4);

    public final void disableFloating()
    {
        setFloatable(false);
    }

    /**
     * Blocks JToolBar.add(Action) so that callers go through addAction2, which adds the
     * wait-cursor model and styling; addAction2 itself calls super.add and so bypasses this
     * override.
     */
    public JButton add(Action action)
    {
        throw new AssertionError("Use the \"addAction()\" method to add actions to an RToolBar.");
    }
    
    /**
     * Builds the button through addAction2 and then disables it, overriding the enabled state that
     * addAction2 copied from the action.
     */
    public final AbstractButton addDisabledAction(Action action)
    {
        AbstractButton button = addAction2(action);
        button.setEnabled(false);
        return button;
    }

    /**
     * Copies the flag to a client property on the button; the test compares by reference, so only
     * the Boolean.TRUE instance counts.
     */
    private static void applyFocusBlock(Action action, AbstractButton button)
    {
        if (action != null && action.getValue("BLOCK_FOCUS_IN_TOOLBAR") == Boolean.TRUE)
        {
            button.putClientProperty("BLOCK_FOCUS_IN_TOOLBAR", Boolean.TRUE);
        }
    }

    /**
     * Runs after the button is added, so the margin and tooltip set here overwrite those from
     * addImpl. The large icon is taken only when the action has a name, and the pressed icon is
     * then built from whatever icon the button holds.
     */
    private void styleButton(AbstractButton button)
    {
        button.setMargin(buttonMargin);

        Action action = button.getAction();
        if (action != null)
        {
            Object obj = action.getValue(Action.NAME);
            if (obj != null)
            {
                button.setToolTipText(action.getValue(Action.NAME).toString());
                button.setIcon((Icon) action.getValue("Large Icon"));
            }
        }
        applyFocusBlock(action, button);
        applyPressedIcon(button);
    }

    // Draws the button's icon into an offset image used as its pressed icon.
    private static void applyPressedIcon(AbstractButton button)
    {
        // With no border and no fill, the button shows only its icon, and the shifted pressed
        // image becomes the visible sign of a press.
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        Icon icon = button.getIcon();
        // Precondition: the button must have an icon, because its width and height size the
        // pressed image.
        assert icon != null : "Adding " + button.getText() + " to the toolbar with no Icon.";
        
        final ClearableImage clearableimage = 
            new ClearableImage(icon.getIconWidth(), icon.getIconHeight(),
                BufferedImage.TYPE_4BYTE_ABGR);
        // Painting at (1,1) shifts the picture one pixel right and one pixel down, so a pressed
        // button looks pushed in.
        icon.paintIcon(null, clearableimage.getGraphics2D(), 1, 1);
        button.setPressedIcon(new ImageIcon(clearableimage));
    }

    /**
     * Container calls this for every component added, so it also sees the buttons built by
     * addAction2 and addToggleAction before styleButton runs on them.
     */
    public void addImpl(Component component, Object obj, int i)
    {
        super.addImpl(component, obj, i);
        if (component instanceof AbstractButton)
        {
            final AbstractButton button = (AbstractButton) component;
            button.setMargin(toolMargin);
            button.setToolTipText(button.getText());
            button.setFocusPainted(true);
            // Keeps the icon in step when the button's action is replaced later by installing the
            // new action's large icon.
            button.addPropertyChangeListener(new PropertyChangeListener()
            {

                public final void propertyChange(PropertyChangeEvent propertychangeevent)
                {
                    if (propertychangeevent.getPropertyName().equals("action"))
                    {
                        final Icon icon = (Icon)button.getAction().getValue("Large Icon");
                        button.setIcon(icon);
                    }
                }
            });

            // Only the action present when the button is inserted gets the listeners and flags
            // below.
            final Action action = button.getAction();
            if (action != null)
            {
                action.addPropertyChangeListener(new PropertyChangeListener()
                {

                    public final void propertyChange(PropertyChangeEvent propertychangeevent)
                    {
                        // The description is updated only when it is unset or still equals the
                        // old name, so a custom description survives a rename.
                        if (propertychangeevent.getPropertyName().equals(Action.NAME))
                        {
                            String s = (String) action.getValue(Action.SHORT_DESCRIPTION);
                            if (s == null || s.equals(propertychangeevent.getOldValue()))
                            {
                                action.putValue(Action.SHORT_DESCRIPTION,
                                        propertychangeevent.getNewValue());
                            }
                        }
                    }
                });
                // Compared by reference, so only the Boolean.TRUE instance marks the button as an
                // undo button.
                Boolean boolean1 = (Boolean) action.getValue("UndoButton");
                if (boolean1 == Boolean.TRUE)
                {
                    button.putClientProperty("UndoButton", Boolean.TRUE);
                }
                // When the action has a name, the tooltip shows that name instead of the button
                // text set above.
                Object obj1 = action.getValue(Action.NAME);
                if (obj1 != null)
                {
                    button.setToolTipText(obj1.toString());
                }
            }
        }
    }

    /**
     * Picks the button type from the action's class. A ToggleAction gets a JToggleButton with its
     * text cleared, and any other action gets a JButton from JToolBar's own factory.
     */
    public final AbstractButton addAction2(Action action)
    {
        AbstractButton button;
        if (action instanceof ToggleAction)
        {
            button = 
                addToggleAction((ToggleAction) action);
            button.setText(null);
        } else
        {                        
            button = (AbstractButton) super.add(action);                
                       
            final AbstractButton created = button;
            // With the model replaced, every fireActionPerformed goes through the wait-cursor
            // pair; the finally block hides the cursor even when an action listener throws.
            created.setModel(new DefaultButtonModel()
            {

                public final void fireActionPerformed(ActionEvent actionevent)
                {
                    try
                    {
                        WaitCursor.showWaitFor(created);
                        super.fireActionPerformed(actionevent);
                    }
                    finally
                    {
                        WaitCursor.hideWaitFor(created);
                    }
                }
            });
            styleButton(button);
        }            
        // Sets the button's enabled state from the action in both branches, after styling.
        button.setEnabled(action.isEnabled());
        return button;
    }

    public final AbstractButton addToggleAction(ToggleAction toggleaction)
    {                  
        // The subclass wraps item state changes, which a toggle fires when its selection changes,
        // in the same wait-cursor show and hide pair.
        JToggleButton jtogglebutton = new JToggleButton(toggleaction) 
        {
            public final void fireItemStateChanged(ItemEvent itemevent)
            {
                try
                {
                    WaitCursor.showWaitFor(this);
                    super.fireItemStateChanged(itemevent);
                }
                finally
                {
                    WaitCursor.hideWaitFor(this);
                }
            }
        };
        // Takes the action's toggle model, so the selection state lives in that model and not in
        // the button.
        jtogglebutton.setModel(toggleaction.getToggleModel());
        add(jtogglebutton);
        styleButton(jtogglebutton);
                
        // When Large On Icon is absent, the selected icon is null and Swing falls back to the
        // normal icon while the button is selected.
        Icon largeOnIcon = (Icon) toggleaction.getValue("Large On Icon");
        jtogglebutton.setSelectedIcon(largeOnIcon);
        
        return jtogglebutton;
    }
    
    public ActionToolBar()
    {
        disableFloating();
    }

    public void addSeparator()
    {
        // Uses a fixed 15 by 15 pixel gap instead of the look and feel's default separator size.
        super.addSeparator(new Dimension(15, 15));
    }
}
