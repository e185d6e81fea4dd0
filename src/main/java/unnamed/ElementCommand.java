package unnamed;

/**
 * The placement of one edge label: its candidate is the label's current box.
 */
public final class ElementCommand extends CommandBase {
	public final PrintSource model;

	public ElementCommand(int id, PrintSource model) {
		super(id);
		this.model = model;
		candidates = new LinkedNodeList();
	}

	public final void dispatch(LayoutGraph graph) {
		candidates.clear();
		Extent box = model.getHandle();
		candidates.add(new DefaultElement(new Point2(box.x, box.y), box, null, model, !enabled));
	}
}
