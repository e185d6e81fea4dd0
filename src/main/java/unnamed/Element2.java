package unnamed;

/**
 * A candidate box of a label: owner is the label model (a ModelProvider for a node label, a
 * PrintSource for an edge label), value and data the model parameter of the candidate. The
 * overlap tests raise nodeOverlap and edgeOverlap.
 */
public abstract class Element2 extends Extent {
	public Object owner;
	public PrintSource source;
	public Object value;
	public Object data;
	public boolean fixed;
	public double nodeOverlap;
	public double edgeOverlap;

	public Element2(Point2 origin, Definition definition, Object identity, PrintSource source) {
		this(origin, definition, identity, source, false);
	}

	public Element2(Point2 origin, Definition definition, Object identity, PrintSource source, boolean fixed) {
		super(origin.x, origin.y, definition.width, definition.height);
		this.owner = source;
		this.source = source;
		this.value = identity;
		this.data = identity;
		this.fixed = fixed;
	}
}
