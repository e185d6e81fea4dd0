/*
 * Uses the same two-tier ordering as the primary comparator, but driven by each segment's
 * secondary boundary constraint: fixed segments come first by boundaryOrder, and the rest follow
 * by regularOrder.
 */
package unnamed;

import java.util.Comparator;

public final class SecondaryBoundaryComparator implements Comparator
{
	public Comparator regularOrder;

	public Comparator boundaryOrder;

	private final Bits bits;

	public SecondaryBoundaryComparator(Bits bits, Comparator regular, Comparator boundary)
	{
		this.bits = bits;
		this.regularOrder = regular;
		this.boundaryOrder = boundary;
	}
	
	public final int compare(Object a, Object b)
	{
		PortConstraint aDir = bits.secondaryBoundaryOf((Segment) a);
		PortConstraint bDir = bits.secondaryBoundaryOf((Segment) b);
		
		// Segments with no secondary constraint sort with the unfixed ones.
		boolean aFixed = aDir != null && aDir.fixed;
		boolean bFixed = bDir != null && bDir.fixed;
		
		if (aFixed) {
			if (bFixed)
				return boundaryOrder.compare(a, b);
			else
				return -1;
		} else {
			if (bFixed)
				return 1;
			else
				return regularOrder.compare(a, b);
		}
	}
	
}
