/*
 * Shows a wait cursor while its action listeners run, and sets the displayed mnemonic index from
 * the Action's "Mnemonic Index" value. Text constructors can turn on painting with ShapeUtil
 * quality hints. The root pane is found through the invoker of the enclosing popup menu, climbing
 * through nested menus, not through the item's own parent chain. Only the Action constructor
 * registers a listener that re-reads the action when its mnemonic key, mnemonic index or name
 * changes.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;

public class ActionMenuItem extends JMenuItem {
    /**
     * Set only by the text constructors, so an item built from an Action paints without the
     * quality hints.
     */
    private boolean antialias;

    public ActionMenuItem(Action action) {
        super(action);
        // Must follow super(action), since installActionListener reads the action back through
        // getAction().
        installActionListener();
    }

    public ActionMenuItem(String text, boolean antialias) {
        super(text);
        this.antialias = antialias;   
    }

    public ActionMenuItem(String text, Icon icon, boolean antialias) {
        super(text, icon);
        this.antialias = antialias;
    }

    @Override
    public void fireActionPerformed(ActionEvent event) {
        try {
            // hideWaitFor sits in the finally block, so the cursor is restored even when a
            // listener throws.
            WaitCursor.showWaitFor(this);        
            super.fireActionPerformed(event);
        } finally {
            WaitCursor.hideWaitFor(this);
        }
    }

    @Override
    public void configurePropertiesFromAction(Action action) {
        super.configurePropertiesFromAction(action);
        Object obj; 
        // A non-Integer value under "Mnemonic Index" is ignored, and the index chosen by the
        // superclass stays.
        if (action != null && (obj = action.getValue("Mnemonic Index")) != null) {
            if (obj instanceof Integer) {
                setDisplayedMnemonicIndex(((Integer) obj).intValue());
            }
        }
    }

    private void installActionListener() {
        final PropertyChangeListener listener = new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent event) {
                String propertyName = event.getPropertyName();

                // Any of these three keys reapplies the whole configuration from the action, not
                // just the changed property.
                if ("MnemonicKey".equals(propertyName)
                    || "Mnemonic Index".equals(propertyName)
                    || "Name".equals(propertyName)) {
                    configurePropertiesFromAction(getAction());
                }
            }
        };

        getAction().addPropertyChangeListener(listener);
    }

    @Override
    public JRootPane getRootPane()
    {
        // Requires this item to sit in a JPopupMenu whose invoker is a JComponent, because
        // rootPaneOf casts both.
        return rootPaneOf(this);
    }

    public static JRootPane rootPaneOf(JMenuItem menuItem) {
        return findRootPane((JComponent) ((JPopupMenu) menuItem.getParent()).getInvoker());
    }

    public static JRootPane findRootPane(JComponent comp) {
        JRootPane rootPane;

        // Example: an item in submenu B of menu A on a menu bar. rootPaneOf(item) reaches invoker
        // B, a JMenu. If B has no root pane, rootPaneOf(B) reaches A, whose root pane is returned.
        // A plain JMenuItem invoker always climbs one level further.
        if (comp instanceof JMenuItem) {
            if (comp instanceof JMenu) {
                if ((rootPane = comp.getRootPane()) != null) {
                    return rootPane;
                } 
                rootPane = rootPaneOf((JMenuItem) comp);
            } else {
                rootPane = rootPaneOf((JMenuItem) comp);
            }
        } else {
            rootPane = comp.getRootPane();
        }

        return rootPane;
    }

    @Override
    public void paintComponent(Graphics g) {
        // The hints are applied before super paints, so the text and icon are drawn with them.
        if (antialias)
            ShapeUtil.applyQualityHints((Graphics2D) g);
             
        super.paintComponent(g);
    }
}
