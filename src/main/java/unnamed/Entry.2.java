package unnamed;

/**
 * Holds the start, end and current interpolated
 * values of a DrawableElement.
 */
public final class Entry {
    private DrawableElement from;
    private DrawableElement to;
    private DrawableElement current;

    /**
     * current stays null until TransitionModel.prepare assigns it.
     */
    public Entry(TransitionModel owner, DrawableElement from, DrawableElement to) {
        this.from = from;
        this.to = to;
        this.current = null;
    }

    public static DrawableElement getFrom(Entry entry) {
        return entry.from;
    }

    public static DrawableElement getTo(Entry entry) {
        return entry.to;
    }

    /**
     * The setters return the assigned value so calls can be chained or used inline.
     */
    public static DrawableElement setFrom(Entry entry, DrawableElement value) {
        entry.from = value;
        return value;
    }

    public static DrawableElement setTo(Entry entry, DrawableElement value) {
        entry.to = value;
        return value;
    }

    public static DrawableElement setCurrent(Entry entry, DrawableElement value) {
        entry.current = value;
        return value;
    }

    public static DrawableElement getCurrent(Entry entry) {
        return entry.current;
    }
}
