package unnamed;

/**
 * An instance of SweepEvent is created for both the beginning and end of an Interval in an
 * IntervalSweep.
 */
public final class SweepEvent {
    
    /** Interval which generated the event */
    public final Interval interval;
    
    /** Location of interval along sweep coordinate */
    public final double position;
    
    /** (1) if the event indicates the end of the interval, (0) for the beginning */
    public final int kind;
    
    public SweepEvent(double position, int kind, Interval interval) {
        this.interval = interval;
        this.position = position;
        // A start event's position is the extent's y, and an end event's is y plus height. At
        // equal positions, starts sort first.
        this.kind = kind;
    }
}
