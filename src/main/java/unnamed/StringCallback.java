/*
 * Listener that receives a single string argument through accept.
 */
package unnamed;

import java.util.EventListener;

/**
 * Callback interface
 */
public interface StringCallback extends EventListener {

	void accept(String arg);
}
