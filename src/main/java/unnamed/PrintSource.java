package unnamed;

/**
 * A value holder that also reports an element type and a level.
 */
public interface PrintSource extends ValueHolder
{
    ElementType getElementType();

    byte getLevel();

    /** Distance of the label from its route. */
    double getOffset();
}
