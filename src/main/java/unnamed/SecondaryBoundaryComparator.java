package unnamed;

import java.util.Comparator;

/**
 * Segments whose secondary boundary direction is fixed sort first, ordered by boundaryOrder; the
 * rest use regularOrder. A null direction counts as not fixed.
 */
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
		
		boolean aLeftOrTopBoundary = aDir != null && aDir.fixed;
		boolean bLeftOrTopBoundary = bDir != null && bDir.fixed;
		
		if (aLeftOrTopBoundary) {
			if (bLeftOrTopBoundary)
				return boundaryOrder.compare(a, b);
			else
				return -1;
		} else {
			if (bLeftOrTopBoundary)
				return 1;
			else
				return regularOrder.compare(a, b);
		}
	}
	
}
