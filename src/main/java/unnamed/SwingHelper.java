package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/**
 * Convenience methods and constants for constructing interface elements in
 * Swing.
 * 
 */
public class SwingHelper
{

	/* constants and initializers */

	/**
	 * The default label background color for the current platform. Cached here
	 * from UIManager.getDefaults().getColor("Label.background").
	 */
	private static final Color labelBackground;

	/**
	 * The default text field background color for the current platform. Cached
	 * here from UIManager.getDefaults().getColor("TextField.background").
	 */
	private static Color textFieldBackground;

	/**
	 * Read once, when the class is loaded; a later look-and-feel change does not update these
	 * colors.
	 */
	static
	{
		labelBackground = UIManager.getDefaults().getColor("Label.background");
		textFieldBackground = UIManager.getDefaults().getColor(
				"TextField.background");
	}

	/**
	 * Non-instantiable constructor.
	 */

	private SwingHelper()
	{
	}

	/* public methods */

	/**
	 * Ties the background color of a text component to its "enabled" property
	 * so that a disabled text component looks like a label. When it is disabled
	 * its background is set to the label background; when it is enabled its
	 * background is set to the text field background.
	 * 
	 * @param textComponent
	 *           The text component whose background follows its enabled state
	 */
	public static void syncBackgroundWithEnabled(
			final JTextComponent textComponent)
	{
		// Only changes to "enabled" trigger the listener. Any new value other than Boolean.FALSE
		// gives the text field background. The colors come from the cache filled at class load.
		textComponent.addPropertyChangeListener("enabled",
				new PropertyChangeListener()
				{
					public final void propertyChange(PropertyChangeEvent pe)
					{
						textComponent.setBackground(pe.getNewValue().equals(Boolean.FALSE)
								? SwingHelper.getLabelBackground()
								: SwingHelper.getTextFieldBackground());
					}
				});
	}

	/**
	 * Describes an event by returning a short descriptive name of the event type
	 * based on its event id. Useful for debugging.
	 * 
	 * @param event
	 *           the event to describe
	 * @return result a short descriptor name for the event type
	 */
	public static String describeEvent(AWTEvent event)
	{
		return describeEventId(event.getID());
	}

	/**
	 * Describes an event by returning a short descriptive name of the event type
	 * whose id value is givenID. Useful for debugging.
	 * 
	 * @param givenID
	 *           the event type to describe
	 * @return result a short descriptor name for the given event type
	 */
	public static String describeEventId(int givenID)
	{
		switch (givenID)
		{
			// Window Event class
			case WindowEvent.WINDOW_CLOSING:
				// Only the window ids listed here get a name; any other window id falls through to
				// the default.
				return "WINDOW_CLOSING";
			case WindowEvent.WINDOW_CLOSED:
				return "WINDOW_CLOSED";
			case WindowEvent.WINDOW_ICONIFIED:
				return "WINDOW_ICONIFIED";
			case WindowEvent.WINDOW_DEICONIFIED:
				return "WINDOW_DEICONIFIED";
			case WindowEvent.WINDOW_ACTIVATED:
				return "WINDOW_ACTIVATED";
			case WindowEvent.WINDOW_DEACTIVATED:
				return "WINDOW_DEACTIVATED";
			case WindowEvent.WINDOW_GAINED_FOCUS:
				return "WINDOW_GAINED_FOCUS";
				// Key Event class
			case KeyEvent.KEY_TYPED:
				// The key names are padded with spaces to 12 characters, the length of
				// "KEY_RELEASED", so they line up in debug output.
				return "KEY_TYPED   ";
			case KeyEvent.KEY_PRESSED:
				return "KEY_PRESSED ";
			case KeyEvent.KEY_RELEASED:
				return "KEY_RELEASED";
				// Mouse Event class
			case MouseEvent.MOUSE_CLICKED:
				return "MOUSE_CLICKED";
			case MouseEvent.MOUSE_PRESSED:
				return "MOUSE_PRESSED";
			case MouseEvent.MOUSE_RELEASED:
				return "MOUSE_RELEASED";
			case MouseEvent.MOUSE_MOVED:
				return "MOUSE_MOVED";
			case MouseEvent.MOUSE_ENTERED:
				return "MOUSE_ENTERED";
			case MouseEvent.MOUSE_EXITED:
				return "MOUSE_EXITED";
			case MouseEvent.MOUSE_DRAGGED:
				return "MOUSE_DRAGGED";
			case MouseEvent.MOUSE_WHEEL:
				return "MOUSE_WHEEL";
			default:
				// For example, givenID 42 gives "Unknown ID: 42".
				return "Unknown ID: " + givenID;
		}
	}

	/**
	 * Utility method for adding centered components to <code>Box</code>. These
	 * components can be <code>JLabel</code>s, <code>JButton</code>s and virtually
	 * any other <code>JComponent</code> object.
	 * 
	 * @param comp
	 *           The component to add to the box.
	 * @param box
	 *           The box to add it to.
	 */
	public static void addCentered(Box box, JComponent comp)
	{
		// BorderLayout.CENTER makes the component fill the whole panel, so it spans the box's
		// width instead of keeping its preferred size.
		addToBoxAt(box, comp, BorderLayout.CENTER);
	}

	/**
	 * Utility method for adding components to <code>Box</code>. The component
	 * is wrapped in a panel with a <code>BorderLayout</code>.
	 * 
	 * @param component
	 *           The component to add to the box.
	 * @param box
	 *           The box to add the component to.
	 * @param alignment
	 *           Should be one of BorderLayout.NORTH, BorderLayout.EAST,
	 *           BorderLayout.SOUTH, BorderLayout.WEST or BorderLayout.CENTER
	 */
	public static void addToBoxAt(Box box, JComponent component, String alignment)
	{
		// Each call wraps the component in a new panel. Adding a component to a panel removes it
		// from its previous parent.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(component, alignment);
		box.add(panel);
	}

	/**
	 * A utility method that centers the given window on the screen.
	 * 
	 * @param frame
	 *           The window to center.
	 */
	public static void centerOnScreen(Window frame)
	{
		Toolkit toolKit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolKit.getScreenSize();
		// Example: a 1920x1080 screen and an 800x600 window give a location of (560, 240). Size
		// the window first; a window of size 0x0 lands with its corner at the screen center. A
		// window larger than the screen gets negative coordinates.
		frame.setLocation((screenSize.width - frame.getWidth()) / 2,
				(screenSize.height - frame.getHeight()) / 2);
	}

	/**
	 * Installs a set of actions as keyboard accelerators in this dialog box. If
	 * the action provides a keystroke value for "AcceleratorKey", it will be
	 * installed in this dialog.
	 * 
	 * @param dialog
	 *           The dialog box to register the accelerators with.
	 * @param actions
	 *           The actions with accelerators.
	 */
	public static void registerAccelerators(JDialog dialog, Action[] actions)
	{
		// Throws ClassCastException if the content pane has been replaced by something that is not
		// a JComponent.
		JComponent contentPane = (JComponent) dialog.getContentPane();
		InputMap map = contentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = contentPane.getActionMap();
		for (int i = 0, n = actions.length; i < n; i++)
		{
			Action action = actions[i];
			// Actions without an accelerator are skipped; a null entry in the array throws
			// NullPointerException.
			KeyStroke stroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
			if (stroke != null)
			{
				// The action's name is the map key, so two actions with the same name share one
				// entry; every stroke then runs the last of them.
				Object key = action.getValue(Action.NAME);
				actionMap.put(key, action);
				map.put(stroke, key);
			}
		}
	}

	/**
	 * Sets the key to close the specified dialog. The <code>ESCAPE</code> key
	 * is always installed. This method allows a second key to be specified.
	 * 
	 * @param dialog
	 *           The dialog box to register the close key with.
	 * @param key
	 *           An additional key stroke to close the dialog. May be
	 *           <code>null</code>.
	 */
	public static void installDialogCloseKey(JDialog dialog, KeyStroke key)
	{
		JComponent pane = (JComponent) dialog.getContentPane();
		// The close operation is read now; changing it on the dialog later does not change what
		// the key does.
		bindCloseAction(dialog, pane, dialog.getDefaultCloseOperation(), key);
	}

	/**
	 * Installs the close key on the frame. The frame's current default close
	 * operation determines what the key does.
	 * 
	 * @param key
	 *           An additional key stroke to close the frame. May be
	 *           <code>null</code>.
	 */
	public static void installFrameCloseKey(JFrame frame, KeyStroke key)
	{
		JComponent pane = (JComponent) frame.getContentPane();
		bindCloseAction(frame, pane, frame.getDefaultCloseOperation(), key);
	}

	/**
	 * Installs a custom close operation for the close keystroke which behaves
	 * according to the specified close operation.
	 */
	private static void bindCloseAction(final Window window,
			JComponent pane, final int closeOperation, KeyStroke keystroke)
	{
		// The key works only while focus is somewhere inside the pane.
		int condition = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		InputMap map = pane.getInputMap(condition);
		ActionMap actionMap = pane.getActionMap();
		Action action = new AbstractAction()
		{
			public final void actionPerformed(ActionEvent e)
			{
				switch (closeOperation)
				{
					// Dispatching WINDOW_CLOSING lets the window's listeners decide what happens,
					// as they would for the title-bar close button.
					case WindowConstants.DO_NOTHING_ON_CLOSE:
					{
						// leave the decision to the window's listeners
						WindowEvent event = new WindowEvent(window,
								WindowEvent.WINDOW_CLOSING);
						window.dispatchEvent(event);
						break;
					}
					case WindowConstants.HIDE_ON_CLOSE:
						window.setVisible(false);
						break;
					case WindowConstants.DISPOSE_ON_CLOSE:
						window.dispose();
						break;
					case WindowConstants.EXIT_ON_CLOSE:
						System.exit(0);
						break;
					// Any other operation ends up here: the key does nothing, or throws
					// AssertionError when assertions are enabled.
					default:
						assert (false) : "Unknown Default Close Operaion: "
								+ closeOperation;
				}
			}
		};
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		if (keystroke != null)
		{
			// Each window has one "CloseDialog" entry. Installing again replaces the action, and a
			// key stroke mapped by an earlier call then runs the new action.
			map.put(keystroke, "CloseDialog");
		}
		map.put(escape, "CloseDialog");
		actionMap.put("CloseDialog", action);
	}

	/*
	 * field accessors
	 */
	/**
	 * The default label background color for the current platform.
	 * 
	 * @return The label background color
	 */
	public static Color getLabelBackground()
	{
		return labelBackground;
	}

	/**
	 * The default text field background color for the current platform.
	 * 
	 * @return The text field background color
	 */
	public static Color getTextFieldBackground()
	{
		return textFieldBackground;
	}
}
