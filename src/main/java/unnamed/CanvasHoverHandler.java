package unnamed;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

/**
 * Shows the title of the element under the pointer as the canvas's tool tip.
 */
public final class CanvasHoverHandler extends EventHandler {
	private final ProjectDocument document;
	private final DiagramNode canvas;
	private EntityId hovered;

	public CanvasHoverHandler(InputEventQueue queue, ProjectDocument document, DiagramNode canvas) {
		super(queue);
		this.document = document;
		this.canvas = canvas;
	}

	@Override
	public final EventTask handleEvent(AWTEvent event) {
		if (event.getID() != MouseEvent.MOUSE_MOVED && event.getID() != MouseEvent.MOUSE_EXITED)
			return null;
		MouseEvent e = (MouseEvent)event;
		EntityId item = event.getID() == MouseEvent.MOUSE_EXITED ? null
			: canvas.getItemAt(canvas.viewToModel(new Point2(e.getX(), e.getY())));
		if (item == null ? hovered != null : !item.equals(hovered)) {
			hovered = item;
			String title = item == null ? null : document.getModel().getTitle(item);
			canvas.setToolTipText(title == null || title.length() == 0 ? null : title);
		}
		return null;
	}
}
