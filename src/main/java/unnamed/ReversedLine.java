package unnamed;

/**
 * Drag tool that uses the superclass scroll speed, negated while the editor's model reports
 * isInverted(), so scrolling runs the other way.
 */
public final class ReversedLine extends MouseDragTool2 {
	private final ProjectDocument editor;

	public ReversedLine(InputEventQueue queue, PanningScrollPane panel, Point2 start, Point2 end, ProjectDocument editor) {
		super(queue, panel, start, end);
		this.editor = editor;
	}

	@Override
	public final double getScrollSpeed() {
		double dx = super.getScrollSpeed();
		if (this.editor.getModel().isInverted()) {
			dx *= -1.0D;
		}

		return dx;
	}
}
