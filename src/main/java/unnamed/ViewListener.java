/*
 * A listener interface with no methods, typed as java.util.EventListener.
 */
package unnamed;

import java.util.EventListener;

public interface ViewListener extends EventListener {
}
