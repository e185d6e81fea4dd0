package unnamed;

/**
 * An object held together with its handle.
 */
public interface ValueHolder {
	
	/**
	 * Returns the handle of this holder.
	 */
	public Extent getHandle();

	/**
	 * Returns the object being held.
	 */
	public Object getValue();

}
