package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The static block picks the platform object once, on first use of this class, and stores it on
 * the current Environment for getInstance.
 */
public abstract class PlatformSupport extends Environment
{
    static
    {
        Environment environment = Environment.getCurrent();

        if (environment.isPrimary())
        {
            environment.platform = new BasicPlatformSupport(null);
        }
        else if (environment.isSecondary())
        {
            environment.platform = new PlatformSupport()
            {
                {
                    // desktop integration classes may be missing at runtime
                    try
                    {
                        initDesktop();
                    }
                    catch (NoClassDefFoundError e)
                    {
                    }
                }

                private void initDesktop()
                {
                    DesktopRegistry.register(new DesktopHandler(this));
                }
            };
        }
        else if (environment.isSupported())
        {
            environment.platform = new FallbackPlatformSupport(null);
        }
        else
        {
            // An unsupported platform fails class initialisation, and later uses of this class
            // then throw NoClassDefFoundError.
            throw new AssertionError("Unknown Platform");
        }
    }

    /**
     * Valid only after the static block has run.
     */
    public static PlatformSupport getInstance()
    {
        return (PlatformSupport) Environment.getCurrent().platform;
    }

    @Override
    public final void log(String message)
    {
        Environment.getCurrent().log(message);
    }

    /**
     * The address of the PAD file that tells the latest version: the system property
     * lannetia.pad.url when set, where %s stands for the edition name and then the OS name.
     * Returns null only when URL construction fails.
     */
    public final URL getPadUrl()
    {
        URL url = null;
        try
        {
            String f = String.format(System.getProperty("lannetia.pad.url",
                    "http://updates.example/pad/product_%s_%s_pad.xml"), Edition.getEdition().getEditionName(), getOsName());
            url = new URL(f);
        }
        catch (MalformedURLException m1)
        {
            m1.printStackTrace();
        }
        return url;
    }

    @Override
    public final String getOsName()
    {
        return Environment.getCurrent().getOsName();
    }

    @Override
    public final String getOsVersion()
    {
        return Environment.getCurrent().getOsVersion();
    }
}
