package unnamed;

public interface Attachable
extends Keys
{
	/**
	 * Attaches this object to the given host.
	 */
	void attach(
		Keys host
		);
}
