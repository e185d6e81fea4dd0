package unnamed;

/**
 * Adds no members. It only joins TreeNodeAccessor and Presentable under one type.
 */
public interface Describable extends TreeNodeAccessor, Presentable
{
}
