package com.lorrerel.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * An event queue under which a mouse press in a window that is not in front first brings that
 * window to the front.
 */
public class ClickMagnetEventQueue extends EventQueue {

	public static void install() {
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new ClickMagnetEventQueue());
	}

	@Override
	protected void dispatchEvent(AWTEvent event) {
		if (event.getID() == MouseEvent.MOUSE_PRESSED && event.getSource() instanceof Component) {
			Component c = (Component) event.getSource();
			Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
			if (w != null && !w.isFocused())
				w.toFront();
		}
		super.dispatchEvent(event);
	}
}
