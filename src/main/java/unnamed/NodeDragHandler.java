/*
 * Drag tracker for a ZoomableCanvas inside a PanningScrollPane. While dragging, it passes canvas
 * points to the pane's selection painter and sets velocity to 200 times the painter's velocity.
 * Finishing the drag clears the painter's anchor.
 */
package unnamed;

import java.awt.event.MouseEvent;

public final class NodeDragHandler extends AnimatedDragTracker {

	public NodeDragHandler(ZoomableCanvas v) {
		super(v);
	}

	@Override
	public final void mouseDragged(MouseEvent ev) {
		ZoomableCanvas v = viewer;
		PanningScrollPane scrollPane = (PanningScrollPane) v.getViewport().getParent();
		Point2i p = v.toCanvasPoint(ev.getPoint());
		ShapeSelectionPainter transformHandles = scrollPane.selectionPainter;
		transformHandles.previousPoint = currentPoint;
		transformHandles.setAnchor(p);
		velocity = transformHandles.getVelocity().scaledBy(200.0);
	}

	@Override
	public final void finishDrag() {
		ZoomableCanvas v = viewer;
		((PanningScrollPane) v.getViewport().getParent()).selectionPainter.setAnchor((Point2i) null);
	}
}
