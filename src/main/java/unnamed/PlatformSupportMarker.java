package unnamed;

/**
 * Argument type that marks the platform-support constructors meant for PlatformSupport alone.
 */
public final class PlatformSupportMarker {
	private PlatformSupportMarker() {
	}
}
