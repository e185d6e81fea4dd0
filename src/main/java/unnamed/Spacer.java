package unnamed;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An empty component of a fixed size in both directions, keeping a gap in a box.
 */
public final class Spacer extends JComponent {

	public Spacer(int size) {
		Dimension dimension = new Dimension(size, size);
		setPreferredSize(dimension);
		setMinimumSize(dimension);
		setMaximumSize(dimension);
	}
}
