/*
 * Scrolls a canvas by a velocity while the mouse is held down. On press it records the pointer and
 * starts a daemon thread that applies one scroll offset per frame at a limited rate. Each offset
 * is applied on the Swing event thread, and the thread waits for it to finish. On release the
 * shared volatile flag ends the loop, and then the subclass's finishDrag runs.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public abstract class AnimatedDragTracker extends DispatchingMouseAdapter implements Runnable {

	public ZoomableCanvas viewer;
	public Point2i startPoint;
	public Point2i currentPoint;
	public Size velocity;
	/**
	 * Volatile so that the animation thread sees the false written by mouseReleased and leaves its
	 * loop.
	 */
	private volatile boolean running;
	/**
	 * When true, every frame's offset is negated before the viewport is scrolled.
	 */
	public boolean reversed;
	
	public AnimatedDragTracker( ZoomableCanvas owner) {
		running = true;
		reversed = false;
		viewer = owner;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		Point p = e.getPoint();
		currentPoint = new Point2i(p);
		// startPoint is in canvas coordinates, while currentPoint keeps the raw component point.
		startPoint = viewer.toCanvasPoint(p);
		startAnimation();
	}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		running = false;
		finishDrag();
	}
	
	public abstract void finishDrag();
	
	public final void startAnimation() {
		running = true;
		// Each animation starts from zero velocity, and run passes this field as the first frame's
		// value.
		velocity = Size.ZERO;
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}
	
	public final void animate(Size l) {
		// The loop calls invokeAndWait, which cannot be called from the event dispatch thread.
		assert(!SwingUtilities.isEventDispatchThread()) : "Animating a JScrollPane must be done on a separate thread.";
		
		FrameRateLimiter limiter = new FrameRateLimiter(15.0);
		
		while(running) {
			double f = limiter.getMillisPerFrame();
			limiter.markFrameStart();
			// The latest velocity is scaled by the limiter's per-frame value, and a zero result
			// skips scrolling. Velocity is read again after each wait, so a change made between
			// frames takes effect on the next frame.
			Size s = l.scaledBy(f);
			if(!s.equals(Size.ZERO)) {
				applyFrame(s);
			}
			limiter.waitForNextFrame();
			l = velocity;
		}
	}
	
	private void applyFrame(final Size a) {
		// For example, when reversed is true, a frame offset of (3, -2) scrolls the viewport by
		// (-3, 2) after rounding.
		final double direction = reversed?-1.0:1.0;
		Runnable updater = new Runnable() {
			public final void run() {
				getViewer(AnimatedDragTracker.this).scrollViewport(a.scaledBy(direction).round());
			}
		};
		try {
			// Blocks until the scroll is done so that frames cannot pile up. An interrupted wait
			// is ignored, and an exception thrown by the scroll is printed while the loop keeps
			// running.
			SwingUtilities.invokeAndWait(updater);
		} catch(InterruptedException e) {
		} catch(InvocationTargetException e) {
			e.getTargetException().printStackTrace();
		}
	}
	
	public void run() {
		animate(velocity);
	}

	public static ZoomableCanvas getViewer(AnimatedDragTracker f) {
		return f.viewer;
	}
	
}
