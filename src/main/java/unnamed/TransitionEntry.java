package unnamed;

/**
 * Holds the start, end and current interpolated
 * values of a DrawableElement.
 */
public final class TransitionEntry {
    private DrawableElement from;
    private DrawableElement to;
    private DrawableElement current;

    /**
     * current stays null until TransitionModel.prepare assigns it.
     */
    public TransitionEntry(TransitionModel owner, DrawableElement from, DrawableElement to) {
        this.from = from;
        this.to = to;
        this.current = null;
    }

    public static DrawableElement getFrom(TransitionEntry entry) {
        return entry.from;
    }

    public static DrawableElement getTo(TransitionEntry entry) {
        return entry.to;
    }

    /**
     * The setters return the assigned value so calls can be chained or used inline.
     */
    public static DrawableElement setFrom(TransitionEntry entry, DrawableElement value) {
        entry.from = value;
        return value;
    }

    public static DrawableElement setTo(TransitionEntry entry, DrawableElement value) {
        entry.to = value;
        return value;
    }

    public static DrawableElement setCurrent(TransitionEntry entry, DrawableElement value) {
        entry.current = value;
        return value;
    }

    public static DrawableElement getCurrent(TransitionEntry entry) {
        return entry.current;
    }
}
