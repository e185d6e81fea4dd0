package unnamed;

/**
 * The box of one label of a node or an edge, relative to its owner, with its placement flags
 * (16: the label keeps inside the node).
 */
public final class LabelLayout {
	public byte flags;
	/** The area of the label's box; 0 for an empty label. */
	public double size;
	private Extent extent;

	public LabelLayout(Extent extent, byte flags) {
		setExtent(extent);
		this.flags = flags;
	}

	public final Extent getExtent() {
		return extent;
	}

	public final void setExtent(Extent extent) {
		this.extent = extent;
		size = extent.width * extent.height;
	}
}
