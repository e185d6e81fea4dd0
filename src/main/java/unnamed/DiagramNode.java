package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;

/**
 * The canvas of an editor window: draws the document's diagram, laid out by the hierarchical
 * layout and animated from the previous layout, and answers the hit tests of the input handlers.
 * Model coordinates are the drawables' own; the view scales them by the zoom.
 */
public final class DiagramNode extends ZoomableCanvas implements Printable {
	/** Outline of the entities left out of the analysis. */
	public static final ColorRGB EXCLUDED_OUTLINE = new ColorRGB(0.6, 0.6, 0.6);
	private static final double MARGIN = 40.0;
	private static final int ANIMATION_MILLIS = 400;
	private static final Color SELECTION_COLOR = new Color(0x3875d7);

	public final ColorMapper colorMapper;
	/** The laid-out diagram; hit tests use it. */
	private ElementIndex index;
	/** What is painted: the index, or the transition to it while it animates. */
	private DrawableCollection display;
	private Timer animation;
	private boolean highlighting = true;

	public DiagramNode(ColorMapper colorMapper) {
		this.colorMapper = colorMapper;
		setOpaque(true);
		setFocusable(true);
		setUserSize(new Size(400.0, 400.0));
		update();
	}

	/** Lays the diagram out again and animates from the previous layout to the new one. */
	public final void update() {
		HierarchicalLayout layout = new HierarchicalLayout();
		layout.direction = colorMapper.orientation;
		layout.bias = colorMapper.bias;
		layout.reversedAttribute = "backEdge";
		GraphModelBuilder builder = new GraphModelBuilder(colorMapper.graph, layout, new HashSet(), colorMapper, this);
		builder.build();
		ElementIndex old = index;
		index = builder;
		if (animation != null)
			animation.stop();
		if (old == null || !isShowing()) {
			display = index;
		} else {
			final LayoutSolver solver = new LayoutSolver(colorMapper.graph);
			solver.prepare(old, index);
			solver.interpolate(0.0);
			display = solver;
			final long start = System.currentTimeMillis();
			animation = new Timer(25, new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					double f = Math.min(1.0, (System.currentTimeMillis() - start) / (double)ANIMATION_MILLIS);
					solver.interpolate(f);
					if (f >= 1.0) {
						((Timer)e.getSource()).stop();
						solver.complete();
						display = index;
					}
					repaint();
				}
			});
			animation.start();
		}
		IntRect bounds = index.getBounds();
		setUserSize(new Size(Math.max(400.0, bounds.getMaxX() + MARGIN), Math.max(400.0, bounds.getMaxY() + MARGIN)));
		repaint();
	}

	public final void refresh() {
		if (getParent() != null)
			refreshView(false);
		repaint();
	}

	// ---- coordinates and hit tests

	public final Point2 viewToModel(Point2 p) {
		return new Point2(p.x / zoom, p.y / zoom);
	}

	public final Point2 toDiagramPoint(Point2 p) {
		return viewToModel(p);
	}

	public final Point2 toModelPoint(Point2 p) {
		return viewToModel(p);
	}

	public final Point2 toLocal(Point2 p) {
		return viewToModel(p);
	}

	public final Point2 hitTest(Point2 p) {
		return viewToModel(p);
	}

	/** The view point snapped to whole model units. */
	public final Point2 snap(Point2 p) {
		Point2 m = viewToModel(p);
		return new Point2(Math.round(m.x), Math.round(m.y));
	}

	/** The key of the topmost drawable under the model point, or null. */
	public final Canvas findCanvasAt(Point2 p) {
		for (Iterator it = index.reverseIterator(); it.hasNext();) {
			DrawableElement d = (DrawableElement)it.next();
			if (d.hitTest(p))
				return d.owner;
		}
		return null;
	}

	public final Canvas elementAt(Point2 p) {
		return findCanvasAt(p);
	}

	/** The element id under the model point: an edge's label counts as the edge. */
	public final EntityId getItemAt(Point2 p) {
		Canvas c = findCanvasAt(p);
		if (c instanceof EdgeKey)
			return ((EdgeKey)c).entityId;
		return (EntityId)c;
	}

	/** The vertex or edge under the model point that a link can end at (an edge through a junctor), or null. */
	public final EntityId findPort(Point2 p) {
		return getItemAt(p);
	}

	public final DrawableElement getElement(Canvas c) {
		return index.findItem(c);
	}

	/** The keys of the drawables that meet the model rectangle. */
	public final Set findItems(Rect r) {
		Set found = new HashSet();
		for (Iterator it = index.getItems(); it.hasNext();) {
			DrawableElement d = (DrawableElement)it.next();
			if (d.getFrame().intersects(r))
				found.add(d.owner instanceof EdgeKey ? ((EdgeKey)d.owner).entityId : d.owner);
		}
		return found;
	}

	/** A model rectangle in view coordinates. */
	public final Rect modelToViewRect(Rect r) {
		return scaleRect(r);
	}

	/** The drop region a hovered key names ("split", "successor" or "predecessor"), or null. */
	public static String getDropRegion(Canvas c) {
		if (c instanceof EdgeKey) {
			String role = ((EdgeKey)c).role;
			if (role.equals("split") || role.equals("successor") || role.equals("predecessor"))
				return role;
		}
		return null;
	}

	public final Set getSelectedElements() {
		return colorMapper.selection;
	}

	// ---- reveal and repaint

	public final void revealElement(Canvas c, boolean select, boolean allowScale) {
		if (select && c instanceof EntityId)
			colorMapper.select((EntityId)c);
		DrawableElement d = index.findItem(c);
		if (d != null && getParent() != null)
			scrollToRect(d.getFrame().inset(-MARGIN / 2), allowScale);
	}

	public final void revealEntity(EntityId id, boolean select, boolean allowScale) {
		revealElement(id, select, allowScale);
	}

	public final void scrollToEntity(EntityId id, boolean allowScale) {
		revealElement(id, false, allowScale);
	}

	/** Scrolls (and zooms, within 0.25..1) so the selected elements show. */
	public final void revealSelection() {
		Rect r = null;
		for (Iterator it = colorMapper.selection.iterator(); it.hasNext();) {
			DrawableElement d = index.findItem((Canvas)it.next());
			if (d != null)
				r = r == null ? d.getFrame() : r.union(d.getFrame());
		}
		if (r != null)
			scrollToRect(r.inset(-MARGIN / 2), true);
	}

	public final void repaintRect(IntRect r) {
		repaint(scaleRect(r.toFloatRect()).toRectangle());
	}

	public final void repaintElement(Canvas c) {
		DrawableElement d = index.findItem(c);
		if (d != null)
			repaintRect(d.getBounds());
	}

	public final void repaintAll() {
		repaint();
	}

	public final void setHighlighting(boolean flag) {
		highlighting = flag;
		repaint();
	}

	public final void zoomIn() {
		setZoom(Math.min(1.0, zoom * 1.25));
		syncSliderOf(this);
	}

	public final void zoomOut() {
		setZoom(Math.max(0.25, zoom / 1.25));
		syncSliderOf(this);
	}

	/** The canvas fills a viewport larger than the diagram, so all of it takes clicks. */
	@Override
	public final boolean getScrollableTracksViewportWidth() {
		return getParent() != null && getParent().getWidth() > getPreferredSize().width;
	}

	@Override
	public final boolean getScrollableTracksViewportHeight() {
		return getParent() != null && getParent().getHeight() > getPreferredSize().height;
	}

	// ---- painting and printing

	@Override
	protected final void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(ColorMapper.getCanvasBackground());
		g2.fill(g2.getClipBounds() != null ? g2.getClipBounds() : new java.awt.Rectangle(getSize()));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		display.paintVisible(g2, false);
		if (highlighting) {
			g2.setColor(SELECTION_COLOR);
			g2.setStroke(new BasicStroke(2.0f));
			for (Iterator it = colorMapper.selection.iterator(); it.hasNext();) {
				DrawableElement d = display.findItem((Canvas)it.next());
				if (d != null)
					g2.draw(d.getFrame().inset(-3.0).toRectangle2D());
			}
		}
	}

	public final IntRect getDiagramBounds() {
		return index.getBounds();
	}

	/** Paints the whole diagram in diagram coordinates, as for export and print. */
	public final void paintDiagram(Graphics2D g) {
		Graphics2D g2 = (Graphics2D)g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			for (Iterator it = index.getItems(); it.hasNext();)
				((DrawableElement)it.next()).draw(g2, true);
		} finally {
			g2.dispose();
		}
	}

	/** One page: the diagram scaled down (never up) to the printable area. */
	public final int print(Graphics g, PageFormat format, int page) {
		if (page > 0)
			return NO_SUCH_PAGE;
		IntRect bounds = getDiagramBounds();
		Graphics2D g2 = (Graphics2D)g;
		g2.translate(format.getImageableX(), format.getImageableY());
		double scale = Math.min(1.0, Math.min(format.getImageableWidth() / Math.max(1, bounds.getWidth()),
			format.getImageableHeight() / Math.max(1, bounds.getHeight())));
		g2.scale(scale, scale);
		g2.translate(-bounds.getX(), -bounds.getY());
		paintDiagram(g2);
		return PAGE_EXISTS;
	}
}
