package unnamed;

/**
 * Filters direction attributes for edge endpoints to account for graph rotation.
 * 
 * <p>When a graph is rotated, the direction attributes (which side of a node
 * an edge connects to) must be transformed to match the rotated coordinate system.
 * This filter wraps the original direction attribute and applies the appropriate
 * transformation.
 * 
 * @see RotationTransform
 */
public final class RotatedDirectionFilter extends AbstractValueFunction {
    private final RotationTransform rotation;
    public TreeNodeAccessor attribute;

    /**
     * Creates a new direction filter for rotated edge endpoints.
     * 
     * @param rotation rotation transform to apply
     * @param attribute original direction attribute to wrap
     */
    public RotatedDirectionFilter(RotationTransform rotation, TreeNodeAccessor attribute) {
        this.rotation = rotation;
        this.attribute = attribute;
    }

    @Override
    public final Object getNext(Object where) {
        PortConstraint dir;
        // Null and "none" directions are returned as they are. The reversed flag is carried over
        // unchanged in every case.
        if ((dir = (PortConstraint) attribute.getNext(where)) != null && !dir.isNone()) {
            boolean strong = dir.reversed;
            rotate: {
                // Orientations other than 1, 2 and 3 break out and return the direction unchanged.
                // So do masks other than 1, 2, 4 and 8, such as combined masks.
                switch (rotation.orientation) {
                    default: break rotate;
                    case 1: {
                        switch (dir.mask) {
                            // Orientation 1 cycles the masks 1→4→2→8→1. Orientation 3 runs the
                            // same cycle backwards, 1→8→2→4→1, so the two undo each other.
                            case 1 : return PortConstraint.of((byte) 4, strong);
                            case 2 : return PortConstraint.of((byte) 8, strong);
                            case 4 : return PortConstraint.of((byte) 2, strong);
                            case 8 : return PortConstraint.of((byte) 1, strong);
                        }
                        break;
                    }
                    case 3: {
                        switch (dir.mask) {
                            case 1 : return PortConstraint.of((byte) 8, strong);
                            case 2 : return PortConstraint.of((byte) 4, strong);
                            case 4 : return PortConstraint.of((byte) 1, strong);
                            case 8 : return PortConstraint.of((byte) 2, strong);
                        }
                        break;
                    }
                    case 2: {
                        switch (dir.mask) {
                            // Orientation 2 exchanges masks 1 and 2 and keeps 4 and 8, so applying
                            // it twice gives the original mask.
                            case 1 : return PortConstraint.of((byte) 2, strong);
                            case 2 : return PortConstraint.of((byte) 1, strong);
                            case 4 : return dir;
                            case 8 : return dir;
                        }
                        break;
                    }
                }
            }
        }
        return dir;
    }
}
