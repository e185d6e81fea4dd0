package unnamed;

import java.util.Comparator;

public final class LayerOrderComparator implements Comparator
{
    public byte mode;

    public int[] order;




    /**
     * The order array is held by reference, not copied, so later changes to it change how this
     * comparator sorts.
     */
    public LayerOrderComparator(int[] order, byte mode)
    {
        this.order = order;
        this.mode = mode;
    }

    /**
     * Mode picks the key. 0 and 1 sort edges by the order of one end vertex, then that end's port
     * key, then the other end's order and port key. 2 sorts vertices. 3 and 4 use one port key
     * only. 5 and 6 use order, then x positions.
     */
    public final int compare(Object o1, Object o2)
    {
        int c;
        Segment e1, e2;
        LayoutGraph g;
        GraphNode v1, v2;

        switch (mode) {
            case 0: // edge
                e1 = (Segment)o1; e2 = (Segment)o2;
                g = (LayoutGraph)e1.owner;
                v1 = e1.end; v2 = e2.end;
                // Order values are subtracted, not compared, so only the sign of the result
                // matters.
                if ((c = order[v1.index()] - order[v2.index()]) == 0) {
                    if ((c = targetPortKey(PortConstraint.atTarget(g, e1), g.targetPoint(e1)) - targetPortKey(PortConstraint.atTarget(g, e2), g.targetPoint(e2))) == 0) {
                        if ((c = order[e1.start.index()] - order[e2.start.index()]) == 0) {
                            c = sourcePortKey(PortConstraint.atSource(g, e1), g.sourcePoint(e1)) - sourcePortKey(PortConstraint.atSource(g, e2), g.sourcePoint(e2));
                        }
                    }
                }
                return c;
            case 1: // edge
                e1 = (Segment)o1; e2 = (Segment)o2;
                g = (LayoutGraph)e1.owner;
                v1 = e1.start; v2 = e2.start;
                if ((c = order[v1.index()] - order[v2.index()]) == 0) {
                    if ((c = sourcePortKey(PortConstraint.atSource(g, e1), g.sourcePoint(e1)) - sourcePortKey(PortConstraint.atSource(g, e2), g.sourcePoint(e2))) == 0) {
                        if ((c = order[e1.end.index()] - order[e2.end.index()]) == 0) {
                            c = targetPortKey(PortConstraint.atTarget(g, e1), g.targetPoint(e1)) - targetPortKey(PortConstraint.atTarget(g, e2), g.targetPoint(e2));
                        }
                    }
                }
                return c;
            case 2: // vertex
                return order[((GraphNode)o1).index()] - order[((GraphNode)o2).index()];
            case 3: // edge
                e1 = (Segment)o1; e2 = (Segment)o2;
                g = (LayoutGraph)e1.owner;
                return sourcePortKey(PortConstraint.atSource(g, e1), g.sourcePoint(e1)) - sourcePortKey(PortConstraint.atSource(g, e2), g.sourcePoint(e2));
            case 4:
                e1 = (Segment)o1; e2 = (Segment)o2;
                g = (LayoutGraph)e1.owner;
                return targetPortKey(PortConstraint.atTarget(g, e1), g.targetPoint(e1)) - targetPortKey(PortConstraint.atTarget(g, e2), g.targetPoint(e2));
            case 5: // edge
                e1 = (Segment)o1; e2 = (Segment)o2;
                g = (LayoutGraph)e1.owner;
                v1 = e1.end; v2 = e2.end;
                double xDiff;
                if ((c = order[v1.index()] - order[v2.index()]) == 0) {
                    // The result is turned into -1, 0 or 1 so fractional x gaps are not lost. A
                    // NaN difference gives 0.
                    xDiff = g.targetPoint(e1).xValue - g.targetPoint(e2).xValue;
                    if (xDiff == 0) {
                        xDiff = g.sourcePoint(e1).xValue - g.sourcePoint(e2).xValue;
                    }
                    if (xDiff < 0) c = -1;
                    else if (xDiff > 0) c = 1;
                    else c = 0;
                }
                return c;
            case 6: // edge
                e1 = (Segment)o1; e2 = (Segment)o2;
                g = (LayoutGraph)e1.owner;
                v1 = e1.start; v2 = e2.start;
                double xDiff1;
                if ((c = order[v1.index()] - order[v2.index()]) == 0) {
                    xDiff1 = g.sourcePoint(e1).xValue - g.sourcePoint(e2).xValue;
                    if (xDiff1 == 0) {
                        xDiff1 = g.targetPoint(e1).xValue - g.targetPoint(e2).xValue;
                    }
                    if (xDiff1 < 0) c = -1;
                    else if (xDiff1 > 0) c = 1;
                    else c = 0;
                }
                return c;
            default:
                // Any other mode value is rejected here rather than treated as equal.
                throw new IllegalStateException("Unknown mode " + mode);
        }
    }



    /**
     * Gives source-side ports a number so that sides group together: left about -20000, bottom
     * about -10000, other sides near x, top about 10000. The bands stay apart only while
     * coordinates are below 10000 in size. For example, top at y=30 gives 9970. A null direction
     * gives 0. Coordinates are truncated to int.
     */
    private static int sourcePortKey(PortConstraint dir, DoublePoint location)
    {
        if (dir == null) return 0;
        int x = dir.usesLocation ? (int)location.xValue : 0;
        int y = dir.usesLocation ? (int)location.yValue : 0;
        // Along the top, a larger y sorts earlier. Along the bottom, it sorts later.
        if (dir.isTop()) return 10000 - y;
        if (dir.isBottom()) return -10000 + y;
        if (dir.isLeft()) return -20000 - x;
        return x;
    }

    /**
     * Mirror of sourcePortKey for target-side ports. Here the right side takes the lowest band
     * and the y order along top and bottom is reversed.
     */
    private static int targetPortKey(PortConstraint dir, DoublePoint location)
    {
        if (dir == null) return 0;
        int x = dir.usesLocation ? (int)location.xValue : 0;
        int y = dir.usesLocation ? (int)location.yValue : 0;
        if (dir.isTop()) return 10000 + y;
        if (dir.isBottom()) return -10000 - y;
        if (dir.isRight()) return -20000 - x;
        return x;
    }


    /**
     * Comparators are equal only when they share the same order array instance and the same mode.
     * Equal array contents are not enough.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof LayerOrderComparator)) return false;
        if (this != obj &&
                (order != ((LayerOrderComparator)obj).order ||
                 mode != ((LayerOrderComparator)obj).mode)) return false;
        return true;
    }

    public final int hashCode() {
        return System.identityHashCode(order) * 31 + mode;
    }

}
