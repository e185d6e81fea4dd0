/*
 * Shows a wait cursor on a component's top-level frame and later restores the earlier cursor,
 * counting nested requests per root pane. State lives in a static map from root pane to a
 * WaitCursor. stateFor creates an entry on the first show and registers a listener that removes
 * the entry when the window closes. Each show must be balanced by a hide: the first show saves and
 * replaces the frame's cursor, and only the hide that brings the count back to zero restores it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

public class WaitCursor
{
    /**
     * Shared by all callers; keys are root panes and values are WaitCursor counters.
     */
    private static Map windowStates = new HashMap();

    /**
     * Nesting depth; the cursor changes only when the count goes from 0 to 1 and back to 0.
     */
    public int busyCount = 0;

    public Cursor waitCursor;

    /**
     * The frame's cursor from before the outermost show, restored by the final hide.
     */
    public Cursor savedCursor;




    private WaitCursor()
    {
        waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    }

    public static void showWaitFor(final JComponent component)
    {
        final WaitCursor waitCursor = stateFor(component);
        enter(waitCursor, component);
    }

    public static void hideWaitFor(final JComponent component)
    {
        // Looks up the state without creating it, so a hide with no matching show finds null and
        // exit does nothing.
        final WaitCursor waitCursor = existingStateFor(component);
        exit(waitCursor, component);
    }

    public static void showWaitForContainer(final RootPaneContainer container)
    {
        JRootPane rootPane = container.getRootPane();
        final WaitCursor waitCursor = stateFor(rootPane);
        enter(waitCursor, rootPane);
    }

    public static void hideWaitForContainer(final RootPaneContainer container)
    {
        JRootPane rootPane = container.getRootPane();
        final WaitCursor waitCursor = existingStateFor(rootPane);
        exit(waitCursor, rootPane);
    }

    private static void enter(final WaitCursor waitCursor, final JComponent component)
    {
        if (waitCursor.busyCount == 0) {
            final JRootPane rootPane = ActionMenuItem.findRootPane(component);
            final Component frame = rootPane.getParent();
            waitCursor.savedCursor = frame.getCursor();
            frame.setCursor(waitCursor.waitCursor);
        }
        waitCursor.busyCount++;
    }

    private static void exit(final WaitCursor waitCursor, final JComponent component) {
        if (waitCursor != null) {
            waitCursor.busyCount--;
            assert (waitCursor.busyCount >= 0) : "Cursor too low at " + waitCursor.busyCount;
            if (waitCursor.busyCount <= 0) {
                final JRootPane rootPane = ActionMenuItem.findRootPane(component);
                final Container frame = rootPane.getParent();
                frame.setCursor(waitCursor.savedCursor);
                // Clamps the count at zero so that an extra hide cannot leave it negative for the
                // next show.
                waitCursor.busyCount = 0;
            }
        }
    }

    private static WaitCursor stateFor(final JComponent component) {
        final JRootPane rootPane = ActionMenuItem.findRootPane(component);
        // The close listener removes the entry so closed windows do not stay in the map. The cast
        // requires the root pane's parent to be a Window.
        if (!windowStates.containsKey(rootPane)) {
            final WaitCursor waitCursor = new WaitCursor();
            WindowAdapter windowListener = new WindowAdapter() {
                public final void windowClosed(WindowEvent e) {
                    final Window window = e.getWindow();
                    window.removeWindowListener(this);
                    // The closed window must also be a RootPaneContainer so its root pane can be
                    // used as the map key.
                    RootPaneContainer window2 = (RootPaneContainer)window;
                    getWindowStates().remove(window2.getRootPane());
                }
            };
            final Window window = (Window)rootPane.getParent();
            window.addWindowListener(windowListener);
            windowStates.put(rootPane, waitCursor);
        }
        return (WaitCursor)windowStates.get(rootPane);
    }

    private static WaitCursor existingStateFor(final JComponent component) {
        return (WaitCursor)windowStates.get(component.getRootPane());
    }

    public static Map getWindowStates() {
        return windowStates;
    }
}
