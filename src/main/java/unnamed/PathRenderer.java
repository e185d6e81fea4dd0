/*
 * Draws a straight line from the source's center to the target's center as a styled shape, with an
 * arrow at the start by default, in blue darkened by 0.5 and a stroke width of 4.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Graphics2D;

public final class PathRenderer extends BaseRenderer {

	public static final ColorRGB DEFAULT_COLOR = ColorRGB.BLUE.darken(0.5);
	
	public ShapeStyle startStyle = ShapeStyle.ARROW;
	public ShapeStyle endStyle = null;
	public ColorRGB color = DEFAULT_COLOR;
	private ShapeRenderer renderer;
	private double strokeWidth = 4;

	public PathRenderer(PanningScrollPane owner) {
		super(owner);
	}

	public final void paint(Graphics2D g) {
		// initRenderer must have run before paint is called with a target set, because renderer
		// stays null until then.
		if (this.target == null) {
			return;
		}

		renderer.draw(g, false);
	}

	@Override
	public final void initRenderer() {
		Line2 line = new Line2(getSource().getCenter(), target.getCenter());
		renderer = new ShapeRenderer(null, line);
		renderer.setStartStyle(startStyle);
		renderer.setEndStyle(endStyle);
		renderer.setStrokeColor(color);
		renderer.setStrokeWidth(strokeWidth);
	}
	
	@Override
	public final IntRect getBounds() {
		// Shrinking by -2 enlarges the shape's bounds.
		return renderer.getBounds().shrinkUniform(-2);
	}
}
