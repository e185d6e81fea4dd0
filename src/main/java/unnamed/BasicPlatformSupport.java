/*
 * Concrete PlatformSupport that adds no behavior; the marker argument is ignored.
 */
package unnamed;

public final class BasicPlatformSupport extends PlatformSupport
{
    private BasicPlatformSupport()
    {
    }

    public BasicPlatformSupport(PlatformSupportMarker o)
    {
        this();
    }
}
