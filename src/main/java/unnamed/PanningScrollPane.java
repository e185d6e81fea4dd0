/*
 * A scroll pane for a ZoomableCanvas that paints three overlays over its content and clamps points
 * to the visible area. The canvas constructor installs the canvas through setPanner, which puts it
 * in the viewport with the superclass method and registers a DragDispatcher through
 * ZoomableCanvas.registerGlobalListener.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class PanningScrollPane extends HorizontalScrollPane {
  
  public final DragOverlay dragState = new DragOverlay(this);
  public final ShapeSelectionPainter selectionPainter = new ShapeSelectionPainter(this);
  public final PathRenderer pathRenderer = new PathRenderer(this);

  static public final Byte MAX_ALPHA = (byte) 127;
  
  static public final ColorRGB SHADOW_COLOR = new ColorRGB((byte) 63, (byte) 63, (byte) 63, (byte) 63);

  static {
    new ColorRGB(MAX_ALPHA, MAX_ALPHA, MAX_ALPHA, MAX_ALPHA);
  }

  public PanningScrollPane(ZoomableCanvas canvas, int w, int h) {
    this(w, h);
    
    setPanner(canvas, createPanner(canvas));
  }

  static public DragDispatcher createPanner(ZoomableCanvas canvas) {
    return new DragDispatcher(canvas);
  }

  final public void setPanner(ZoomableCanvas viewportView, DragDispatcher panner) {
    super.setViewportView(viewportView);
      
    ZoomableCanvas.registerGlobalListener(panner);
  }

  @Override
  public void setViewportView(Component aComponent) {
    assert aComponent instanceof ZoomableCanvas;
    super.setViewportView(aComponent);

    throw new AssertionError("com.lorrerel.ui.drag.PanningScrollPane.setViewportView Not Yet Written");
  }
  
  public PanningScrollPane(int w, int h) {
    super(w, h);
  }
  
  public PanningScrollPane() {
  }
  
  @Override
  public void paint(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    
    // Hints go on before super.paint so the content is drawn with them; the overlays then paint in
    // order, each over the one before.
    ShapeUtil.applyQualityHints(g2d);
    
    super.paint(g);
    
    selectionPainter.paintOutline(g2d);
    dragState.paint(g2d);
    pathRenderer.paint(g2d);
  }
  
  final public Point2i clampToVisible(Point2i point, int border) {
    int x = point.x;
    int y = point.y;
    Rectangle r = getVisibleRect();
    // Visible scroll bars are taken off the usable area so points are not clamped underneath them.
    if (getVerticalScrollBar().isVisible()) {
      r.width -= getVerticalScrollBar().getWidth();
    }
    if (getHorizontalScrollBar().isVisible()) {
      r.height -= getHorizontalScrollBar().getHeight();
    }
    assert r.width >= 0;
    assert r.height >= 0;
    
    // E.g. visible x 0 and width 200 with a 15-wide vertical bar and border 5 give right 180, so x
    // 190 becomes 180. If the border exceeds half the area, left is checked last and wins.
    int right = r.x + r.width - border;
    if (x > right) {
      x = right;
    }
    int left = r.x + border;
    if (x < left) {
      x = left;
    }
    int bottom = r.y + r.height - border;
    if (y > bottom) {
      y = bottom;
    }
    int top = r.y + border;
    if (y < top) {
      y = top;
    }
    return new Point2i(x, y);
  }

}
