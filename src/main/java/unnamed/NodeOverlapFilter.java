/*
 * Sweep callback that sets nodeOverlap to 1 on a label candidate, except in these cases: the pair
 * holds two candidates, two node boxes or no candidate; the candidate is a fixed node label; or it
 * lies inside a group node that encloses its own node or, for edge labels, an edge end. Group
 * checks run only when an OverlapIndex and a node box are both present.
 */
package unnamed;

public final class NodeOverlapFilter implements PairFilter {

	public OverlapIndex overlapIndex;

	public LayoutGraph labelGraph;

	public NodeOverlapFilter(LayoutGraph r, OverlapIndex i) {
		this.overlapIndex = i;
		this.labelGraph = r;
	}

	public final void accept(Object o1, Object o2) {
		Element2 labelElement = null;
		GraphNode labelRef = null;
		if (o1 instanceof Element2) {
			labelElement = (Element2) o1;
		} else if (o1 instanceof LabelWithNode) {
			labelRef = ((LabelWithNode) o1).node;
		}
		if (o2 instanceof Element2) {
			if (labelElement != null) {
				return;
			}
			labelElement = (Element2) o2;
		} else if (o2 instanceof LabelWithNode) {
			if (labelRef != null) {
				return;
			}
			labelRef = ((LabelWithNode) o2).node;
		}
		if (labelElement == null) {
			return;
		}
		if (labelElement instanceof NodeElement) {
			NodeElement nodeElement = (NodeElement) labelElement;
			if (nodeElement.fixed) {
				return;
			}
			// Containment is only tested when the paired node is a group in the index.
			if (overlapIndex != null && labelRef != null && this.overlapIndex.isGroup(labelRef)) {
				Bounds b3 = labelGraph.layoutBoundsOf(labelRef);
				GraphNode tmp = labelGraph.nodeOf((ModelProvider) nodeElement.owner);
				// The walk starts at the label's own node and follows groupOf until null.
				while (tmp != null) {
					if (tmp == labelRef) {
						// Compares against getX1()+getX2() and getY1()+getY2(). Example: bounds
						// (10,10,100,50) hold a 20×10 candidate at (20,15), because 10≤20, 10≤15,
						// 110≥40 and 60≥25.
						if (b3.getX1() <= nodeElement.getX() && b3.getY1() <= nodeElement.getY() && b3.getX1() + b3.getX2() >= nodeElement.getX() + nodeElement.getWidth() && b3.getY1() + b3.getY2() >= nodeElement.getY() + nodeElement.getHeight()) {
							return; // da kein Overlap, wir sind innerhalb unseres eigenen nodes !
						}
					}
					tmp = overlapIndex.groupOf(tmp);
				}
			}
		} else if (labelElement instanceof DefaultElement) {
			if (overlapIndex != null && labelRef != null && this.overlapIndex.isGroup(labelRef)) {
				DefaultElement lel = (DefaultElement) labelElement;
				Segment ample = labelGraph.edgeOf((PrintSource) lel.owner);
				Bounds b = labelGraph.layoutBoundsOf(labelRef);
				GraphNode tmp;
				tmp = ample.start;
				// Unlike the node walk, these walks begin at groupOf(start) and groupOf(end), so
				// only enclosing groups, never the end nodes themselves, are compared.
				while ((tmp = overlapIndex.groupOf(tmp)) != null) {
					if (tmp == labelRef) {
						if (b.getX1() <= lel.getX() && b.getY1() <= lel.getY() && b.getX1() + b.getX2() >= lel.getX() + lel.getWidth() && b.getY1() + b.getY2() >= lel.getY() + lel.getHeight()) {
							return; // da kein Overlap, wir sind innerhalb unseres eigenen nodes !
						}
					}
				}
				tmp = ample.end;
				while ((tmp = overlapIndex.groupOf(tmp)) != null) {
					if (tmp == labelRef) {
						if (b.getX1() <= lel.getX() && b.getY1() <= lel.getY() && b.getX1() + b.getX2() >= lel.getX() + lel.getWidth() && b.getY1() + b.getY2() >= lel.getY() + lel.getHeight()) {
							return; // dito
						}
					}
				}
			}
		}
		// Every pair that reaches this point marks its candidate as overlapping a node.
		labelElement.nodeOverlap = 1.0;
	}
}
