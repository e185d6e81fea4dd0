/*
 * Interface extending Closeable without adding any methods of its own.
 */
package unnamed;

import java.io.Closeable;

public interface Releasable extends Closeable{
}
