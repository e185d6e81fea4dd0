/*
 * AboutDialog variant that supplies its own background image and a bold text font. It places the
 * version and build text near the image's bottom-left corner.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JFrame;

public final class SplashScreen extends AboutDialog
{
    public SplashScreen(JFrame owner)
    {
        super(owner);
    }

    // From AboutDialog
    @Override
    public final Icon createBackgroundIcon()
    {
        return FLRes.INSTANCE.getIcon("Splash.png");
    }

    // From AboutDialog
    @Override
    public final Font getTextFont()
    {
        return super.getTextFont().deriveFont(Font.BOLD);
    }

    @Override
    public final Point2i getVersionPosition(Icon icon)
    {
        // Both positions hang from the icon's bottom edge: with a 300-pixel-tall icon, the version
        // goes at (10,275) and the build at (10,290).
        return new Point2i(10,icon.getIconHeight()-25);
    }

    @Override
    public final Point2i getBuildPosition(Icon icon)
    {
        return new Point2i(10,icon.getIconHeight()-10);
    }
}
