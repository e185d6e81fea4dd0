/*
 * Abstract Swing drawing surface that stores its size in user units and shows it scaled by zoom
 * inside a JViewport whose parent is a PanningScrollPane. setZoom and setUserSize recompute the
 * pixel size and fire property changes; setZoom then re-scrolls through scrollToRect, and paint
 * scales the Graphics. An optional JSlider maps linearly to 1/zoom, and the updatingSlider flag
 * stops changes made by syncSlider from going back into setZoom.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ZoomableCanvas extends JComponent implements Scrollable {
	
	/**
	 * Listens for key events from every component in the application, not only this canvas.
	 */
	public static void registerGlobalListener(DragDispatcher ddp) {
		Toolkit.getDefaultToolkit().addAWTEventListener(ddp, AWTEvent.KEY_EVENT_MASK);
	}

	public ZoomableCanvas() {
		addMouseListener(new MouseAdapter() {
			public final void mouseClicked(MouseEvent e) {
				requestFocusInWindow();
			}
		});
		// Re-derives zoom from the slider position on resize, because the slider-to-zoom mapping
		// depends on the viewport extent and canvas size.
		addComponentListener(new ComponentAdapter() {
			public final void componentResized(ComponentEvent e) {
				double zoom;
				
				if (sliderOf(ZoomableCanvas.this) != null) {
					zoom = sliderValueToZoom(ZoomableCanvas.this, sliderOf(ZoomableCanvas.this).getValue());
					setZoom(zoom);
				}
			}
		});
	}
	
	/**
	 * The previous listener is detached first, so the same events are not delivered twice.
	 */
	public final void setInputListener(InputEventQueue inputListener) {
		removeInputListener();
		this.inputListener = inputListener;
		addMouseListener(inputListener);
		addMouseMotionListener(inputListener);
		addKeyListener(inputListener);
	}

	private void removeInputListener() {
		if (inputListener != null) {
			removeMouseListener(inputListener);
			removeMouseMotionListener(inputListener);
			removeKeyListener(inputListener);
			inputListener = null;
		}
	}

	private Dimension scaledSize(Size userSize) {
		userSize = userSize.times(zoom);
		return new Dimension(userSize.round().toDimension());
	}
	
	/**
	 * Container's add methods all pass through addImpl, so throwing here keeps children off the
	 * canvas.
	 */
	public void addImpl(Component comp, Object constraints, int index) {
		throw new AssertionError("Do not add components to a ZoomableCanvas component. This is a drawing canvas only.");
	}

	public Rect getContentBounds() {
		return new Rect(0, 0, getUserWidth(), getUserHeight());
	}
	
	/**
	 * With allowScale, zoom becomes the value that fits targetRect into the visible area, limited
	 * to 0.25..1: a 400-wide view of an 800-wide target at zoom 1 gives 0.5 unless height is
	 * tighter. The view is read again afterwards because the zoom changed it.
	 */
	public final void scrollToRect(Rect targetRect, boolean allowScale) {
		Rect view = unscaleRect(new IntRect(getVisibleRect()).toFloatRect());
		if (allowScale && !targetRect.isEmpty() && !view.isEmpty()) {
			double hzoom = view.getWidth()/targetRect.getWidth();
			double vzoom = view.getHeight()/targetRect.getHeight();
			double targetZoom = Math.min(hzoom, vzoom) * zoom;
			targetZoom = Math.max(0.25, Math.min(1, targetZoom));
			setZoom(targetZoom);
			if (zoomSlider != null)
				syncSlider();
			
			view = unscaleRect(new IntRect(getVisibleRect()).toFloatRect());
		}
		
		// Two displacements are computed: the target's offset from the view scaled to pixels, and
		// the view's offset from the target rounded in user units; the first one that is nonzero
		// is scrolled by.
		Delta2i outDisplacement = scaleSize(targetRect.offsetFrom(view)).toIntSize();
		Delta2i inDisplacement = view.offsetFrom(targetRect).round();
		if (!outDisplacement.equals(Delta2i.ZERO)) {
			scrollBy(outDisplacement);
		} else if (!inDisplacement.equals(Delta2i.ZERO)) {
			scrollBy(inDisplacement);
		} else {
		
			// With no displacement, the position is set again; after a zoom change at the end of
			// either scroll bar it is first nudged by scrollShift, which alternates -1, +1.
			JViewport viewport = getViewport();
			Point corner = viewport.getViewPosition();
			if(zoom != lastZoom && (isHorizontalAtEnd() || isVerticalAtEnd())) {
				corner.translate(scrollShift, 0);
				scrollShift *= -1;
			}
			lastZoom = zoom;
			viewport.setViewPosition(corner);
		}
		
	}

	private boolean isVerticalAtEnd() {
		return isAtEnd(getScrollPane().getVerticalScrollBar());
	}

	private boolean isHorizontalAtEnd() {
		return isAtEnd(getScrollPane().getHorizontalScrollBar());
	}

	/**
	 * At the end means value plus extent reaches maximum; value > 0 leaves out a bar that sits at
	 * 0.
	 */
	private static boolean isAtEnd(JScrollBar bar) {
		BoundedRangeModel model = bar.getModel();
		int value = model.getValue();
		int maximum = model.getMaximum();
		int extent = model.getExtent();
		return value > 0 && value == maximum - extent;
	}

	private void scrollBy(Delta2i offset) {
		JViewport viewport = getViewport();
		Point curPos = viewport.getViewPosition();
		curPos.translate(offset.width, offset.height);
		viewport.setViewPosition(curPos);
	}	
	
	/**
	 * Keeps the current zoom, while refreshView may rescale to fit the content; both must run on
	 * the event thread.
	 */
	public final void revalidateView() {
		assert(SwingUtilities.isEventDispatchThread());
		scrollToRect(getContentBounds(), false);
	}
	
	public final void refreshView(boolean allowScale) {
		assert(SwingUtilities.isEventDispatchThread());
		scrollToRect(getContentBounds(), allowScale);
	}
	
	/**
	 * Does nothing when the zoom is unchanged; otherwise the hook sees the old zoom, and the size
	 * is recalculated before listeners are told.
	 */
	public final void setZoom(double zoom) {
		double old = this.zoom;
		if (old != zoom) {
			beforeZoomChange();
			this.zoom = zoom;
			recalcSize();
			firePropertyChange(ZOOM_CHANGED_PROPERTY, old, this.zoom);
			if (zoomSlider != null)
				syncSlider();
			revalidateView();
			repaint();
		}
	}
	
	public void beforeZoomChange() {
	} 	
	
	public final Size getUserSize() {
		if (userSize == null) {
			userSize = new Size(getSize());
		}
		return new Size(userSize);
	}
	
	public final void setUserSize(Size size) {
		boolean isChanged = !size.equals(userSize);
		Size old = userSize;
		userSize = size;
		if (isChanged) {
			recalcSize();
			firePropertyChange(USER_SIZE_CHANGED_PROPERTY, old, userSize);
		}
	}
	
	public final double getUserWidth() {
		return userSize.width;
	}
	
	public final double getUserHeight() {
		return userSize.height;
	}

	public final Point2 scaleIntPoint(Point2 userDisplacement) {
		return userDisplacement.times(zoom);
	}
	
	public final Rect unscaleRect(Rect screenRect) {
		return screenRect.dividedBy(zoom);
	}
	
	public final Rect scaleRect(Rect userRect) {
		return userRect.multipliedBy(zoom);
	}
	
	public final Size unscaleSize(Size screenSize) {
		return screenSize.dividedBy(zoom);
	}
	public final Size scaleSize(Size userSize) {
		return userSize.times(zoom);
	}
	
	private Point2i viewportCenter() {
		JViewport viewport = getViewport();
		Delta2i windowDim = new Delta2i(viewport.getExtentSize());
		return new Point2i(viewport.getViewPosition()).plus(windowDim.divide(2));
	}

	/**
	 * Both casts assume the canvas is the view of a JViewport held by a PanningScrollPane; any
	 * other parent throws ClassCastException.
	 */
	public final JViewport getViewport() {
		return (JViewport)getParent();
	}

	public final PanningScrollPane getScrollPane() {
		return (PanningScrollPane)getParent().getParent();
	}

	private void recalcSize() {
		resizeTo((Point2i)null);
	}
	
	/**
	 * Sets preferred and actual size to the scaled user size; with newCenter the view shifts by
	 * its offset from the current viewport center, so newCenter ends up centered.
	 */
	public final void resizeTo(Point2i newCenter) {
		Dimension scaledSize = scaledSize(getUserSize());
		setPreferredSize(scaledSize);
		setSize(scaledSize);
		if (newCenter != null) {
			Delta2i delta = newCenter.offsetFrom(viewportCenter());
			JViewport viewport = getViewport();
			Point newPosition = new Point2i(viewport.getViewPosition()).plus(delta).toPoint();
			viewport.setViewPosition(newPosition);
		}
		repaint();
	}	
	
	/**
	 * The transform is saved only when zoom is not 1 and restored in finally, so the scaling does
	 * not stay on the Graphics even if painting throws.
	 */
	public final void paint(Graphics g) {
		double viewZoom = zoom;
		AffineTransform originalTransform = null;
		Graphics2D g2 = (Graphics2D)g;
		try {
			if (viewZoom != 1) {
				originalTransform = g2.getTransform();
				g2.scale(viewZoom, viewZoom);
			}
			super.paint(g2);
		} finally {
			if (originalTransform != null) {
				g2.setTransform(originalTransform);
			}
		}
	}

	public final Point2i toCanvasPoint(Point p) {
		Point2i p2 = new Point2i(p);
		Point viewPos = getViewport().getViewPosition();
		return p2.minus(new Delta2i(viewPos.x, viewPos.y));
	}

	public final Point2 toViewportOffset(Point2 intPoint) {
		Point viewPos = getViewport().getViewPosition();
		return intPoint.minus(new Size(viewPos.x, viewPos.y)); 
	}
	
	/**
	 * The move runs in SIMPLE_SCROLL_MODE and the saved mode is put back afterwards; the target
	 * position is clamped first.
	 */
	public final void scrollViewport(Delta2i delta) {
		PanningScrollPane scrollPane = getScrollPane();
		int scrollMode = scrollPane.getViewport().getScrollMode();
		// The previous scroll mode is restored afterwards.
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		assert(SwingUtilities.isEventDispatchThread());
		JViewport viewport = getViewport();
		Point2i viewPos = new Point2i(viewport.getViewPosition());
		viewport.setViewPosition(clampViewPosition(viewPos.plus(delta)));

		scrollPane.getViewport().setScrollMode(scrollMode);
	}

	/**
	 * Allowed positions run from the origin to view size minus extent. A 1000 by 800 view in a 400
	 * by 300 extent gives range 600 by 500 and rect size 601 by 501, the extra one offsetting
	 * clampToBounds' - 1. A view smaller than the extent gives a negative range, which clampMax
	 * turns into the top-left corner.
	 */
	private Point clampViewPosition(Point2i newPos) {
		JViewport viewport = getViewport();
		Delta2i viewExtent = new Delta2i(viewport.getExtentSize());
		Delta2i viewSize = new Delta2i(viewport.getViewSize());

		Delta2i translationRange = viewSize.minusDelta(viewExtent);
		Point2i topLeftLimit = Point2i.ORIGIN.clampMax(translationRange);
		Delta2i size = translationRange.abs().plus(Delta2i.ONE.width, Delta2i.ONE.height);
		return newPos.clampToBounds(new IntRect(topLeftLimit, size))
			.toPoint();
	}

	public Dimension getPreferredScrollableViewportSize() {
		Dimension size = getPreferredSize();
		if (size == null) {
			size = scaledSize(getUserSize());
		}
		return size;
	}
	
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 20;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		int size = orientation == SwingConstants.HORIZONTAL ? visibleRect.width : visibleRect.height;
		// E.g. a 500-wide visible rect scrolls 450.
		return size * 9 / 10; // 90%
	}
	
	/**
	 * False keeps the canvas at its own scaled size, so scroll bars appear when it is larger than
	 * the viewport.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	/**
	 * Re-syncs whenever the user size changes, since the mapping depends on canvas size.
	 */
	private JSlider createZoomSlider() {
		JSlider slider = newSlider(SwingConstants.HORIZONTAL, 0, MAX_SLIDER_VALUE, 0);
		slider.setSnapToTicks(false);
		slider.setPaintLabels(false);
		slider.setPaintTicks(false);
		addPropertyChangeListener(USER_SIZE_CHANGED_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				syncSliderOf(ZoomableCanvas.this);
			}
		});
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider slider = (JSlider)e.getSource();
				if (!isUpdatingSlider(ZoomableCanvas.this)) {
					double zoom = sliderValueToZoom(ZoomableCanvas.this, slider.getValue()); 
					setZoom(zoom);
				}
			}
		});
		return slider;
	}
	
	public JSlider newSlider(int orientation, int min, int max, int initial) {
		return new JSlider(orientation, min, max, initial);
	}
	
	public final JSlider getZoomSlider() {
		if (zoomSlider == null) {
			zoomSlider = createZoomSlider();
			syncSlider();
		}
		return zoomSlider;
	}

	/**
	 * The flag is set only around setValue and cleared in finally, so the slider listener can tell
	 * these updates from user drags.
	 */
	private void syncSlider() {
		int sliderValue = zoomToSlider(zoom);
		if (zoomSlider.getValue() != sliderValue) {
			updatingSlider = true;
			try {
				zoomSlider.setValue(sliderValue);
			} finally {
				updatingSlider = false;
			}
		}
	}
	
	private boolean updatingSlider = false;

	/**
	 * A canvas four times the window's width, with a smaller height ratio, gives zoom 0.25; a
	 * canvas that already fits gives zoom 1.
	 */
	public final void zoomToFit() {
		double fitRatio = getFitRatio();
		setZoom(1/fitRatio);
	}
	
	/**
	 * 1/zoom grows linearly from 1 at value 0 to the slider scale at MAX_SLIDER_VALUE; with scale
	 * 4, value 500 gives 1/zoom 2.5, so zoom 0.4.
	 */
	private double sliderToZoom(int sliderValue) {
		double sliderScale = getSliderScale() - 1;
		double scaleMaxValueTo0to1 = sliderScale / MAX_SLIDER_VALUE;
		double reciprocalZoom = scaleMaxValueTo0to1 * sliderValue + 1;
		return 1/reciprocalZoom;
	}
	
	/**
	 * Inverse of sliderToZoom, rounded: zoom 0.4 with scale 4 gives 1000 / 3 * 1.5 = 500.
	 */
	private int zoomToSlider(double zoom) {
		double sliderScale = getSliderScale() - 1;
		double scaleMaxValueTo0To1 = MAX_SLIDER_VALUE / sliderScale;
		double reciprocalZoom = 1 / zoom;
		double temp = scaleMaxValueTo0To1 * (reciprocalZoom - 1);
		return (int) Math.round(temp);
	}

	private static final int MAX_SLIDER_VALUE = 1000;

	public Size getCanvasSize() {
		return getUserSize();
	}

	/**
	 * Returns the largest of the canvas-to-window width ratio, height ratio and 4.
	 */
	private double getSliderScale() {
		Dimension windowDim = getViewport().getExtentSize();
		Size canvasSize = this.getCanvasSize();
		double ratioWidth = canvasSize.width/windowDim.width;
		double ratioHeight = canvasSize.height/windowDim.height;
		
		// The floor of 4 lets the slider reach zoom 0.25 even when the canvas is smaller than the
		// window.
		return MathUtil.max3(ratioWidth, ratioHeight, 4);
	}

	/**
	 * Returns the larger canvas-to-window ratio, at least 1.
	 */
	private double getFitRatio() {
		Dimension windowDim = getViewport().getExtentSize();
		Size canvasSize = this.getCanvasSize();
		double ratioWidth = canvasSize.width/windowDim.width;
		double ratioHeight = canvasSize.height/windowDim.height;
		
		return Math.max(MathUtil.max(ratioWidth, ratioHeight), 1);
	}
	
	public double zoom = 1;
	/**
	 * scrollToRect nudges only when zoom differs from this value.
	 */
	private double lastZoom = zoom;
	private JSlider zoomSlider;
	private Size userSize;
	private int scrollShift = -1; // sign flips after each shift
	
	private InputEventQueue inputListener;
  
	private static final String ZOOM_CHANGED_PROPERTY = "ZoomableCanvas.Zoom";
	private static final String USER_SIZE_CHANGED_PROPERTY = "ZoomableCanvas.userSize";

	public static JSlider sliderOf(ZoomableCanvas zoomableCanvas) {
		return zoomableCanvas.zoomSlider;
	}

	public static double sliderValueToZoom(ZoomableCanvas view, int sliderValue) {
		return view.sliderToZoom(sliderValue);
	}

	public static void syncSliderOf(ZoomableCanvas view) {
		view.syncSlider();
	}

	public static boolean isUpdatingSlider(ZoomableCanvas view) {
		return view.updatingSlider;
	}
	
	
}
