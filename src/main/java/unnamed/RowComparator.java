/*
 * Orders layout segments, or in mode 2 any objects, by the mode chosen at construction. Modes 0
 * and 1 compare segments through a chain of keys: the NodeMap cost of one end, then a small port
 * offset at that end, then the same two keys at the other end. Mode 3 uses only the start port
 * offset and mode 4 only the end port offset. Each key is a double difference whose sign becomes
 * 1, -1 or 0, and the next key is consulted only when the difference is exactly zero.
 */
package unnamed;

import java.util.Comparator;

public final class RowComparator implements Comparator {
    /**
     * Source of the cost values compared in modes 0, 1 and 2; equals compares it by reference.
     */
    public NodeMap projector;
    /**
     * Selects the ordering in compare; only 0 to 4 are handled, and any other value makes compare
     * throw IllegalStateException.
     */
    public byte mode;

    public RowComparator(NodeMap nodemap, byte mode) {
        this.projector = nodemap;
        this.mode = mode;
    }

    /**
     * Modes 0, 1, 3 and 4 cast both arguments to Segment, so other objects raise
     * ClassCastException there. A NaN difference is neither zero nor signed, so that key yields 0
     * and later keys are skipped.
     */
    public final int compare(Object obj1, Object obj2) {
        int result;

        switch (mode) {
            default:
                throw new IllegalStateException(
                        (new StringBuffer()).append("Unknown mode ").append(mode).toString());

            // End-first order: end cost, then end offset, then start cost, then start offset.
            // Example: equal end costs of 3.0 and end offsets of 0.08 and 0.12 give a difference
            // of -0.04, so the first segment sorts first and the start keys are never read.
            case 0: // '\0'
                Segment segment = (Segment) obj1;
                Segment segment1 = (Segment) obj2;
                // The first segment's owner serves the port lookups of both segments, so both are
                // expected to belong to that LayoutGraph.
                LayoutGraph owner = (LayoutGraph) segment.owner;
                double cost = projector.getCost(segment.end) - projector.getCost(segment1.end);
                result = 0;
                if (cost == 0.0D) {
                    double compare = endOffset(PortConstraint.endDirection(owner, segment), owner.getEndPoint(segment)) - endOffset(PortConstraint.endDirection(owner, segment1), owner.getEndPoint(segment1));
                    result = 0;
                    if (compare == 0.0D) {
                        double compare2 = projector.getCost(segment.start) - projector.getCost(segment1.start);
                        result = 0;
                        if (compare2 == 0.0D) {
                            double compare3 = startOffset(PortConstraint.startDirection(owner, segment), owner.getStartPoint(segment)) - startOffset(PortConstraint.startDirection(owner, segment1), owner.getStartPoint(segment1));
                            result = 0;
                            if (compare3 > 0.0D) {
                                return 1;
                            }
                            if (compare3 < 0.0D) {
                                return -1;
                            }
                            return result;
                        } else {
                            if (compare2 > 0.0D) {
                                return 1;
                            }

                            if (compare2 < 0.0D) {
                                return -1;
                            }

                            return result;
                        }
                    } else {
                        if (compare > 0.0D) {
                            return 1;
                        }

                        if (compare < 0.0D) {
                            return -1;
                        }

                        return result;
                    }
                } else {
                    if (cost > 0.0D) {
                        return 1;
                    }

                    if (cost < 0.0D) {
                        return -1;
                    }

                    return result;
                }

            // Mirror of mode 0 with the start keys first: start cost, start offset, end cost, end
            // offset.
            case 1: // '\001'
                Segment segment2 = (Segment) obj1;
                Segment segment3 = (Segment) obj2;
                LayoutGraph owner1 = (LayoutGraph) segment2.owner;
                double cost2 = projector.getCost(segment2.start) - projector.getCost(segment3.start);
                result = 0;
                if (cost2 == 0.0D) {
                    double compare4 = startOffset(PortConstraint.startDirection(owner1, segment2), owner1.getStartPoint(segment2)) - startOffset(PortConstraint.startDirection(owner1, segment3), owner1.getStartPoint(segment3));
                    result = 0;
                    if (compare4 == 0.0D) {
                        double compare5 = projector.getCost(segment2.end) - projector.getCost(segment3.end);
                        result = 0;
                        if (compare5 == 0.0D) {
                            double compare6 = endOffset(PortConstraint.endDirection(owner1, segment2), owner1.getEndPoint(segment2)) - endOffset(PortConstraint.endDirection(owner1, segment3), owner1.getEndPoint(segment3));
                            result = 0;
                            if (compare6 > 0.0D) {
                                return 1;
                            }
                            if (compare6 < 0.0D) {
                                return -1;
                            }

                            return result;
                        } else {
                            if (compare5 > 0.0D) {
                                return 1;
                            }

                            if (compare5 < 0.0D) {
                                return -1;
                            }

                            return result;
                        }
                    } else {
                        if (compare4 > 0.0D) {
                            return 1;
                        }
                        if (compare4 < 0.0D) {
                            return -1;
                        }

                        return result;
                    }
                } else {
                    if (cost2 > 0.0D) {
                        return 1;
                    }

                    if (cost2 < 0.0D) {
                        return -1;
                    }

                    return result;
                }

            // Compares the arguments themselves by projector cost, so here they need not be
            // segments.
            case 2: // '\002'
                double cost3 = projector.getCost(obj1) - projector.getCost(obj2);
                result = 0;
                if (cost3 > 0.0D) {
                    return 1;
                }
                if (cost3 < 0.0D) {
                    return -1;
                }

                return result;

            // Start port offset alone; two segments whose start ports have no direction both get 0
            // and compare equal.
            case 3: // '\003'
                Segment segment4 = (Segment) obj1;
                Segment segment5 = (Segment) obj2;
                LayoutGraph owner2 = (LayoutGraph) segment4.owner;
                double compare7 = startOffset(PortConstraint.startDirection(owner2, segment4), owner2.getStartPoint(segment4)) - startOffset(PortConstraint.startDirection(owner2, segment5), owner2.getStartPoint(segment5));
                result = 0;
                if (compare7 > 0.0D) {
                    return 1;
                }
                if (compare7 < 0.0D) {
                    return -1;
                }

                return result;

            // End port offset alone; a null direction gives 0 here too, as in mode 3.
            case 4: // '\004'
                Segment segment6 = (Segment) obj1;
                Segment segment7 = (Segment) obj2;
                LayoutGraph owner3 = (LayoutGraph) segment6.owner;
                double compare8 = endOffset(PortConstraint.endDirection(owner3, segment6), owner3.getEndPoint(segment6)) - endOffset(PortConstraint.endDirection(owner3, segment7), owner3.getEndPoint(segment7));
                result = 0;
                if (compare8 > 0.0D) {
                    return 1;
                }
                if (compare8 < 0.0D) {
                    return -1;
                }

                return result;
        }
    }

    /**
     * Turns a start port into a small number by adding its coordinate scaled down by 10000; a null
     * direction gives 0. North uses 0.1 minus y/10000 and south the negation of that, so a north
     * port at y = 200 gives 0.08 and a south port at y = 200 gives -0.08; west uses -0.3 minus
     * x/10000, and every other direction gives x/10000.
     */
    private static double startOffset(PortConstraint direction, DoublePoint doublepoint) {
        if (direction == null) {
            return 0.0D;
        }
        double d = doublepoint.xValue;
        double d1 = doublepoint.yValue;
        if (direction.isNorth()) {
            return 0.10000000000000001D - d1 / 10000D;
        }

        if (direction.isSouth()) {
            return -0.10000000000000001D + d1 / 10000D;
        }

        if (direction.isWest()) {
            return -0.29999999999999999D - d / 10000D;
        } else {
            return d / 10000D;
        }
    }

    /**
     * Same scheme for the end point, but the y term's sign is flipped for north and south, and
     * east rather than west takes the -0.3 term: a north port at y = 200 gives 0.12, an east port
     * at x = 100 gives -0.31, and any other direction gives x/10000.
     */
    private static double endOffset(PortConstraint direction, DoublePoint doublepoint) {
        if (direction == null) {
            return 0.0D;
        }
        double d = doublepoint.xValue;
        double d1 = doublepoint.yValue;
        if (direction.isNorth()) {
            return 0.10000000000000001D + d1 / 10000D;
        }

        if (direction.isSouth()) {
            return -0.10000000000000001D - d1 / 10000D;
        }

        if (direction.isEast()) {
            return -0.29999999999999999D - d / 10000D;
        } else {
            return d / 10000D;
        }
    }

    /**
     * Equal when the other object is this one, or a RowComparator with the same projector
     * reference and the same mode.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof RowComparator)) {
            return false;
        }
        if (this != obj && (projector != ((RowComparator) obj).projector || mode != ((RowComparator) obj).mode)) {
            return false;
        } else {
            return true;
        }
    }
}
