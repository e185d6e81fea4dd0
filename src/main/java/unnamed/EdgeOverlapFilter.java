/*
 * Marks a label candidate as overlapping an edge when an interval sweep hands it a label element
 * paired with an edge segment. Pairs of two labels, or pairs without a label, are ignored. With
 * edgeOnly set, the segment is skipped when its edge shares a non-null source or target group id
 * with the label's own edge. A fixed label is not tested against segments of its own edge, and on
 * intersection edgeOverlap is set to 1.
 */
package unnamed;

public final class EdgeOverlapFilter implements PairFilter {

	public boolean edgeOnly;

	public LayoutGraph labelGraph;

	public EdgeOverlapFilter(LayoutGraph r, boolean edgeOnly) {
		this.edgeOnly = edgeOnly;
		this.labelGraph = r;
	}

	public final void accept(Object o1, Object o2) {
		Element2 labelElement = null;
		EdgeWithNode edgeElement = null;
		if (o1 instanceof Element2) {
			labelElement = (Element2) o1;
		}
		if (o1 instanceof EdgeWithNode) {
			edgeElement = (EdgeWithNode) o1;
		}
		if (o2 instanceof Element2) {
			if (labelElement != null) {
				return;
			}
			labelElement = (Element2) o2;
		}
		if (labelElement == null) {
			return;
		}
		if (o2 instanceof EdgeWithNode) {
			edgeElement = (EdgeWithNode) o2;
		}
		// sourceEdge is declared as a Segment, so this instanceof test passes exactly when the
		// field is non-null.
		if (edgeOnly && edgeElement.sourceEdge instanceof Segment) {
			final Segment edge = edgeElement.sourceEdge;
			TreeNodeAccessor sourceGroupConstraintProvider = (TreeNodeAccessor) labelGraph.getAttribute(PortConstraintKeys.SOURCE_GROUPID_KEY);
			Object sourceGroupConstraint = sourceGroupConstraintProvider.getNext(edge);
			// A null group id on the segment's edge never matches, so such edges fall through to
			// the target-group test and then to the intersection test.
			if (sourceGroupConstraint != null && sourceGroupConstraint.equals(sourceGroupConstraintProvider.getNext(labelGraph.edgeOf((PrintSource) labelElement.owner)))) {
				return;
			}
			else {
				TreeNodeAccessor targetGroupConstraintProvider = (TreeNodeAccessor) labelGraph.getAttribute(PortConstraintKeys.TARGET_GROUPID_KEY);
				Object targetGroupConstraint = targetGroupConstraintProvider.getNext(edge);
				if (targetGroupConstraint != null && targetGroupConstraint.equals(targetGroupConstraintProvider.getNext(labelGraph.edgeOf((PrintSource) labelElement.owner)))) {
					return;
				}
			}
		}
		if (labelElement.fixed && labelElement.owner instanceof PrintSource) {
			if (labelGraph.edgeOf((PrintSource) labelElement.owner) == edgeElement.sourceEdge) {
				return;
			}
		}
		if (edgeElement.intersects(labelElement)) {
			// The flag is only ever raised here, never reset, so one intersecting pair is enough
			// to keep the candidate marked.
			labelElement.edgeOverlap = 1;
		}
	}
}
