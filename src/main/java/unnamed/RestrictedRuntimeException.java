/*
 * Unchecked exception whose public constructor takes an AccessToken and delegates to the private
 * no-argument one.
 */
package unnamed;

public final class RestrictedRuntimeException extends RuntimeException {
    private RestrictedRuntimeException() {
    }
    public RestrictedRuntimeException(final AccessToken accessToken) {
        this();
    }
}
