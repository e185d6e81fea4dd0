/*
 * Concrete PlatformSupport that adds no behavior; the marker argument is ignored.
 */
package unnamed;

public final class FallbackPlatformSupport extends PlatformSupport
{
    private FallbackPlatformSupport()
    {
    }

    public FallbackPlatformSupport(PlatformSupportMarker o)
    {
        this();
    }
}
