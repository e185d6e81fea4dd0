/*
 * Random whose nextInt(n) draws 31 uniform bits and retries draws from the incomplete top block,
 * so every result from 0 to n-1 is equally likely.
 */
package unnamed;

import java.util.Random;

public final class UnbiasedRandom extends Random {
    public UnbiasedRandom() {
    }

    public UnbiasedRandom(long l) {
        super(l);
    }

    @Override
    public final int nextInt(int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("n must be positive");
        } else {
            int result;
            int bits;
            // Retry values from the incomplete last range to avoid modulo bias.
            do {
                bits = this.next(31);
            } while (bits - (result = bits % n) + (n - 1) < 0);
            return result;
        }
    }
}
