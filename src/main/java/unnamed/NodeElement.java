package unnamed;

/**
 * A candidate box of a node label; owner is its ModelProvider.
 */
public final class NodeElement extends Element2 {
	public NodeElement(Point2 origin, Definition definition, ModelProvider model, boolean fixed) {
		super(origin, definition, null, null, fixed);
		this.owner = model;
	}
}
