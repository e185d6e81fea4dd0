/*
 * A JSlider that tracks the pixel centre of its thumb in thumbCenter. The centre is recomputed
 * when a value is committed, when the slider is shown, on the first ancestor added, and through
 * refresh. The inner range is a square of margin on each side, and the outer range is that square
 * scaled by 2.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSlider;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RoundSlider extends JSlider
{
	public RoundSlider(final int orientation, final int min, final int max, final int init, final int margin)
	{
		super(orientation, min, max, init);

		this.margin = margin;
		innerRange = createRange();
		outerRange = innerRange.scale(2.0);
		addListeners();
	}

	// size of safe area on both sides of slider thumb
	public final int margin;

	public final Size innerRange, outerRange;
	public Point2 thumbCenter;

	public final Size createRange()
	{
		return new Size(margin, margin);
	}

	public final void addListeners()
	{
		this.addChangeListener(new ChangeListener()
		{
			public final void stateChanged(final ChangeEvent event)
			{
				// Ignores changes while the user is still dragging.
				if (getModel().getValueIsAdjusting() == false)
					updateThumb();
			}
		});

		this.addComponentListener(new ComponentAdapter()
		{
			public final void componentResized(final ComponentEvent event)
			{
				final Point startPoint, endPoint;
				if (getOrientation() == JSlider.HORIZONTAL)
				{
					// The track ends are inset by half the bar's thickness, then widened by margin
					// on every side.
					final int halfHeight = getHeight() / 2;
					startPoint = new Point(halfHeight, halfHeight);
					endPoint = new Point(getWidth() - getHeight(), halfHeight);
				}
				else
				{
					final int halfWidth = getWidth() / 2;
					startPoint = new Point(halfWidth, halfWidth);
					endPoint = new Point(halfWidth, getHeight() - getWidth());
				}

				final int minX = startPoint.x - margin;
				final int minY = startPoint.y - margin;
				final int maxX = endPoint.x + margin;
				final int maxY = endPoint.y + margin;

				new Rect(minX, minY, maxX - minX, maxY - minY);
			}

			public final void componentShown(final ComponentEvent event)
			{
				updateThumb();
			}
		}
		);

		this.addAncestorListener(new AncestorListener()
		{
			public final void ancestorAdded(final AncestorEvent event)
			{
				updateThumb();
				// One-shot: the listener removes itself after the first ancestor is added.
				removeAncestorListener(this);
			}

			public final void ancestorRemoved(final AncestorEvent event)
			{
			}

			public final void ancestorMoved(final AncestorEvent event)
			{
			}
		});
	}

	private void updateThumb()
	{
		thumbCenter = computeThumbCenter();
		new Rect(thumbCenter.offset(innerRange), outerRange);
	}

	private Point2 computeThumbCenter()
	{
		final int min = getMinimum();
		final int max = getMaximum();
		// a comes from MathUtil.normalize of the value within min and max. lerp then places the
		// centre along the track, from half the thickness to the length minus half the thickness,
		// on the middle line across.
		final double a = MathUtil.normalize(getValue(), min, max);
		if (getOrientation() == JSlider.HORIZONTAL)
			return new Point2(MathUtil.lerp((double) getHeight() / 2.0, (double) getWidth() - (double) getHeight() / 2.0, a), getHeight() / 2);
		return new Point2(getWidth() / 2, MathUtil.lerp((double) getWidth() / 2.0, (double) getHeight() - (double) getWidth() / 2.0, a));
	}

	public static void refresh(final RoundSlider slider)
	{
		slider.updateThumb();
	}
}
