/*
 * Contract for objects that write themselves to an output stream and read themselves back;
 * implementations define what read's boolean result means.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public interface StreamCodec {
    public void write(OutputStream out) throws Exception;
    public boolean read(InputStream in) throws Exception;
}
