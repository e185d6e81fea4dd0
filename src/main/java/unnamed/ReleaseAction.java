/*
 * When executed, asks the document's view to show the element at the stored canvas. It does
 * nothing if the canvas is null.
 */
package unnamed;

public final class ReleaseAction extends EventTask {

	private final Canvas canvas;
	private final ProjectDocument doc;

	public ReleaseAction(InputEventQueue q, Canvas cv, ProjectDocument d) {
		super(q);
		canvas = cv;
		doc = d;
	}

	@Override
	public final void execute() {
		if (canvas != null) {
			EditorWindow w = doc.getView();
			w.showElementAt(canvas);
		}
	}
}
