/*
 * Turns mouse presses into EventTasks. A popup trigger gives a context-menu action, but only when
 * the edition supports live search. Any other press maps the point to diagram coordinates and
 * finds the canvas there; if that canvas's element is a ShapeFactory, it creates the task.
 * Otherwise null is returned.
 */
package unnamed;

import java.awt.event.MouseEvent;

public final class ToolMouseHandler extends AbstractMouseTool
{
	public ToolMouseHandler(final InputEventQueue queue, final ProjectDocument project, final DiagramNode editor)
	{
		super(queue);
		this.project = project;
		diagram = editor;
		// Read once here, so the edition's setting is fixed for this handler's lifetime.
		popupEnabled = Edition.getEdition().supportsLiveSearch();
	}

	@Override
	public final EventTask onPress(final Point2 p, final int button, final MouseEvent event)
	{
		final EventTask action;
		if (event.isPopupTrigger())
		{
			if (popupEnabled)
				action = new ContextMenuAction(queue, p, project, diagram);
			else
				action = null;
		}
		else
		{
			final Point2 modelLocation = diagram.toDiagramPoint(p);
			final Canvas canvas = diagram.findCanvasAt(modelLocation);
			if (canvas == null)
				return null;
			final DrawableElement element = diagram.getElement(canvas);
			if ((element instanceof ShapeFactory) == false)
				return null;

			final ShapeFactory shape = (ShapeFactory) element;
			action = shape.createShape(queue, p, event.getModifiers(), button);
		}

		return action;
	}

	private DiagramNode diagram;
	private ProjectDocument project;

	public boolean popupEnabled;
}
