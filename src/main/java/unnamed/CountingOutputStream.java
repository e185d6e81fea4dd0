/*
 * Passes every write, flush and close straight to the wrapped stream and adds the number of bytes
 * each write hands on to count, so count is the total written since construction.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public OutputStream out;
    public int count;

    public CountingOutputStream(OutputStream ostream) {
        super();
        count = 0;
        out = ostream;
    }

    public final void close() throws IOException {
        out.close();
    }

    public final void flush() throws IOException {
        out.flush();
    }

    public final void write(byte bytes[]) throws IOException {
        count += bytes.length;
        out.write(bytes);
    }

    public final void write(int i) throws IOException {
        count++;
        out.write(i);
    }

    /**
     * Only the length j is counted; the offset i only picks where in the array the bytes start.
     */
    public final void write(byte bytes[], int i, int j) throws IOException {
        count += j;
        out.write(bytes, i, j);
    }
}
