package unnamed;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;

/**
 * Keys on the canvas: Delete and Backspace delete the selection (where the edition can edit),
 * Escape clears it, and the arrow keys step the selection to a neighbour in the diagram.
 */
public final class CanvasKeyHandler extends EventHandler {
	private final ProjectDocument document;
	private final DiagramNode canvas;

	public CanvasKeyHandler(InputEventQueue queue, ProjectDocument document, DiagramNode canvas) {
		super(queue);
		this.document = document;
		this.canvas = canvas;
	}

	@Override
	public final EventTask handleEvent(AWTEvent event) {
		if (event.getID() != KeyEvent.KEY_PRESSED)
			return null;
		KeyEvent e = (KeyEvent)event;
		ColorMapper cm = document.getModel();
		switch (e.getKeyCode()) {
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				if (Edition.getEdition().supportsPrint())
					cm.deleteSelection();
				break;
			case KeyEvent.VK_ESCAPE:
				cm.clearSelection();
				break;
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				step(cm, e.getKeyCode());
				break;
			default:
				return null;
		}
		e.consume();
		return null;
	}

	/** Selects the nearest element whose centre lies in the arrow's direction from the selected one. */
	private void step(ColorMapper cm, int key) {
		EntityId current = cm.selectedElement;
		DrawableElement from = current == null ? null : canvas.getElement(current);
		if (from == null)
			return;
		Point2 c = from.getFrame().getCenter();
		EntityId best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Object o : canvas.findItems(canvas.getContentBounds())) {
			DrawableElement d = canvas.getElement((Canvas)o);
			if (d == null || o.equals(current) || !cm.isElement((Canvas)o))
				continue;
			Point2 q = d.getFrame().getCenter();
			double dx = q.x - c.x, dy = q.y - c.y;
			boolean ahead = key == KeyEvent.VK_LEFT ? dx < -Math.abs(dy) / 2 : key == KeyEvent.VK_RIGHT ? dx > Math.abs(dy) / 2
				: key == KeyEvent.VK_UP ? dy < -Math.abs(dx) / 2 : dy > Math.abs(dx) / 2;
			double distance = dx * dx + dy * dy;
			if (ahead && distance < bestDistance) {
				best = (EntityId)o;
				bestDistance = distance;
			}
		}
		if (best != null) {
			cm.select(best);
			canvas.revealEntity(best, false, false);
		}
	}
}
