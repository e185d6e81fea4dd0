package unnamed;

import java.awt.AWTEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Selection by mouse on the canvas of an editable document: a click selects the element under the
 * pointer (Shift or Ctrl adds or removes it), a double click reveals it, a press on the background
 * clears the selection and starts a rubber band (additive with Shift), and the middle button pans.
 * A press on an entity or junctor, or on a connector's head or tail end, then a drag out of the
 * press area draws a link (LinkDragTool) that connects, or reconnects that end, on release.
 */
public final class CanvasEditHandler extends EventHandler {
	private final ProjectDocument document;
	private final DragTool2 linkDrag;

	public CanvasEditHandler(InputEventQueue queue, final ProjectDocument document) {
		super(queue);
		this.document = document;
		linkDrag = new DragTool2(queue) {
			public final EventTask createDragResult(Point2 start, Point2 end, int mask, MouseEvent e) {
				DiagramNode canvas = document.getView().getCanvas();
				ColorMapper cm = document.getModel();
				Point2 m = canvas.viewToModel(start);
				Canvas c = canvas.findCanvasAt(m);
				EditorRegion region = EditorRegion.BODY;
				if (canvas.getElement(c) instanceof AbstractConnector)
					region = ((AbstractConnector)canvas.getElement(c)).hitTest2(m);
				EntityId port = c instanceof EdgeKey ? ((EdgeKey)c).entityId : (EntityId)c;
				if ((buttonMask(e) & InputEvent.BUTTON1_MASK) == 0 || (region == EditorRegion.BODY ? !cm.isEntity(port) && !cm.isJunctor(port) : region == EditorRegion.NONE))
					return null;
				return new LinkDragTool(queue, canvas, start, start, document, port, region);
			}
		};
	}

	@Override
	public final void reset() {
		linkDrag.reset();
	}

	@Override
	public final EventTask handleEvent(AWTEvent event) {
		EventTask link = linkDrag.handle(event);
		if (link != null)
			return link;
		if (event.getID() != MouseEvent.MOUSE_PRESSED)
			return null;
		MouseEvent e = (MouseEvent)event;
		document.getView().finishEditing();
		if (e.isPopupTrigger())
			return null;
		DiagramNode canvas = document.getView().getCanvas();
		ColorMapper cm = document.getModel();
		Point2 p = new Point2(e.getX(), e.getY());
		if ((buttonMask(e) & InputEvent.BUTTON2_MASK) != 0)
			return new ReversedLine(queue, canvas.getScrollPane(), p, p, document);
		EntityId item = canvas.getItemAt(canvas.viewToModel(p));
		boolean extend = (getModifierMask(e) & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK)) != 0;
		if (item == null) {
			if (!extend)
				cm.clearSelection();
			return new RelationSync(queue, canvas, p, p, document, null, extend);
		}
		if (e.getClickCount() == 2)
			return new ReleaseAction(queue, item, document);
		if (extend)
			return new ConditionalAction(queue, item, document, cm.isSelected(item));
		if (!cm.isSelected(item))
			cm.select(item);
		return null;
	}
}
