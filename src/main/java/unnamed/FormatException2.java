package unnamed;

import java.io.IOException;

/**
 * A file whose format version this program can't read.
 */
public class FormatException2 extends IOException {
    public FormatException2(String message) {
        super(message);
    }
}
