package unnamed;

/**
 * The placement of one node label: its candidate is the label's current box, at its model's
 * origin.
 */
public final class NodeCommand extends CommandBase {
	public final ModelProvider model;

	public NodeCommand(int id, ModelProvider model) {
		super(id);
		this.model = model;
		candidates = new LinkedNodeList();
	}

	public final void dispatch(LayoutGraph graph) {
		candidates.clear();
		Extent box = model.getHandle();
		DoublePoint origin = model.getModel().getOrigin();
		candidates.add(new NodeElement(new Point2(origin.xValue, origin.yValue), box, model, !enabled));
	}
}
