package unnamed;

import java.util.EventListener;

public interface ElementFilter extends EventListener {
	/**
	 * Returns whether the linkable passes; may throw ElementException.
	 */
	public boolean accept(Linkable linkable) throws ElementException;
}
