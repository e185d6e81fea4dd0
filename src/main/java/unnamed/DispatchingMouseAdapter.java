/*
 * Combines Swing's mouse input adapter with an AWT event listener whose dispatch callback ignores
 * every event.
 */
package unnamed;

import java.awt.AWTEvent;

import javax.swing.event.MouseInputAdapter;

public class DispatchingMouseAdapter extends MouseInputAdapter implements
		java.awt.event.AWTEventListener {
	@Override
	public void eventDispatched(AWTEvent e) {
	}
}
