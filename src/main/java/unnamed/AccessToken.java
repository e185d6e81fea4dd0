/*
 * Empty final class; RestrictedRuntimeException takes one in its public constructor.
 */
package unnamed;

public final class AccessToken {
}
