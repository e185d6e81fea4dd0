/*
 * Scroll pane that can place one extra component, added under the "HorizontalControl" constraint,
 * beside the horizontal scroll bar and takes that width from the bar. Both constructors install
 * the same ScrollPaneLayout subclass. It tracks that component, shows it only while the bar is
 * visible, and splits the bar's bounds between the two. The pane also listens for focus changes on
 * the current viewport view and repaints a 5-pixel strip along each edge.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;

public class HorizontalScrollPane extends JScrollPane {

	private Component viewportComponent;
	private FocusListener focusHandler;

	private void repaintBorders() {
		Dimension r = getSize();
		// Example: a 200×100 pane repaints (0,0,5,100), (0,0,200,5), (195,0,5,100) and
		// (0,95,200,5).
		int t = 5;
		repaint(0, 0, t, r.height);
		repaint(0, 0, r.width, t);
		repaint(r.width - t, 0, t, r.height);
		repaint(0, r.height - t, r.width, t);
	}

	@Override
	public void setViewportView(Component c) {
		// The listener moves from the old view to the new one, so only the current view triggers
		// repaints; a null view leaves no listener installed.
		if (viewportComponent != null) {
			viewportComponent.removeFocusListener(focusHandler);
			focusHandler = null;
		}
		super.setViewportView(c);
		viewportComponent = c;
		if (viewportComponent != null) {
			focusHandler = new FocusListener() {
				public final void focusGained(FocusEvent e) {
					HorizontalScrollPane.this.repaintBorders();
				}

				public final void focusLost(FocusEvent e) {
					HorizontalScrollPane.this.repaintBorders();
				}
			};
			viewportComponent.addFocusListener(focusHandler);
		}
	}

	public HorizontalScrollPane() {
		super();
		setLayout(new ScrollPaneLayout() {
			private JComponent horizontalControl;

			@Override
			public final void addLayoutComponent(String s, Component c) {
				if ("HorizontalControl".equals(s)) {
					// addSingletonComponent, inherited from ScrollPaneLayout, removes a previously
					// stored control before the new one is kept.
					horizontalControl = (JComponent) addSingletonComponent(horizontalControl, c);
				} else {
					super.addLayoutComponent(s, c);
				}
			}

			@Override
			public final void layoutContainer(Container r1) {
				// The default layout runs first, so hsb already has its final bounds before they
				// are split.
				super.layoutContainer(r1);
				JScrollPane pane = (JScrollPane) r1;
				boolean leftToRight = pane.getComponentOrientation().isLeftToRight();
				if (horizontalControl != null) {
					horizontalControl.setVisible(hsb.isVisible());
				}
				if (horizontalControl != null && hsb.isVisible()) {
					Dimension r = horizontalControl.getPreferredSize();
					final Dimension d = hsb.getSize();
					// The control gets its preferred width, capped at half the bar. For example, a
					// preferred width of 120 on a 200-wide bar gives w = 100 and leaves 100 for
					// the bar.
					int w = Math.min(r.width, d.width / 2);
					Rectangle circleBound = hsb.getBounds();
					// getBounds returns a fresh Rectangle. horizBound keeps it, and circleBound is
					// then replaced by a new one, so the two bounds are separate objects.
					Rectangle horizBound = circleBound;
					horizBound.width = horizBound.width - w;
					circleBound = new Rectangle(horizBound.x, horizBound.y, w, horizBound.height);
					// Left-to-right puts the control at the bar's left edge and shifts the bar
					// right by w. Right-to-left keeps the bar in place and puts the control after
					// it.
					if (leftToRight) {
						horizBound.x += w;
					}
					else {
						circleBound.x += horizBound.width;
					}
					hsb.setBounds(horizBound);
					horizontalControl.setBounds(circleBound);
				}
			}

			@Override
			public final void removeLayoutComponent(Component c) {
				// Removing the tracked control only clears the slot; other components go to the
				// default handling.
				if (c == horizontalControl) {
					horizontalControl = null;
				} else {
					super.removeLayoutComponent(c);
				}
			}
		});
	}

	/**
	 * Installs the same layout as the no-argument constructor, with the vertical and horizontal
	 * scroll bar policies passed to JScrollPane.
	 */
	public HorizontalScrollPane(int p1, int p2) {
		super(p1, p2);
		setLayout(new ScrollPaneLayout() {
			private JComponent horizontalControl;

			@Override
			public final void addLayoutComponent(String s, Component c) {
				if ("HorizontalControl".equals(s)) {
					horizontalControl = (JComponent) addSingletonComponent(horizontalControl, c);
				} else {
					super.addLayoutComponent(s, c);
				}
			}

			@Override
			public final void layoutContainer(Container r1) {
				super.layoutContainer(r1);
				JScrollPane pane = (JScrollPane) r1;
				boolean leftToRight = pane.getComponentOrientation().isLeftToRight();
				if (horizontalControl != null) {
					horizontalControl.setVisible(hsb.isVisible());
				}
				if (horizontalControl != null && hsb.isVisible()) {
					Dimension r = horizontalControl.getPreferredSize();
					final Dimension d = hsb.getSize();
					int w = Math.min(r.width, d.width / 2);
					Rectangle circleBound = hsb.getBounds();
					Rectangle horizBound = circleBound;
					horizBound.width = horizBound.width - w;
					circleBound = new Rectangle(horizBound.x, horizBound.y, w, horizBound.height);
					if (leftToRight) {
						horizBound.x += w;
					}
					else {
						circleBound.x += horizBound.width;
					}
					hsb.setBounds(horizBound);
					horizontalControl.setBounds(circleBound);
				}
			}

			@Override
			public final void removeLayoutComponent(Component c) {
				if (c == horizontalControl) {
					horizontalControl = null;
				} else {
					super.removeLayoutComponent(c);
				}
			}
		});
	}

	public final void addHorizontalControl(JComponent homeView) {
		// The constraint must match the layout's "HorizontalControl" check for the component to be
		// placed next to the bar.
		this.add(homeView, "HorizontalControl");
	}

	public static void refreshBorders(HorizontalScrollPane p) {
		p.repaintBorders();
	}
}
