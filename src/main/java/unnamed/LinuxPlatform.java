/*
 * Reports the Linux platform's identifiers and reads its alternate app name from the shared
 * resource bundle. It picks a slider UI by Java version string and opens URLs with the first
 * browser that which can locate. initialize creates an undecorated off-screen frame. It also
 * registers an event-bus listener that shows this frame whenever no other application window is
 * visible.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.sun.java.swing.plaf.windows.WindowsSliderUI;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

public final class LinuxPlatform extends Environment
{

	private JFrame frame;

	@Override
	public final boolean isLinux()
	{
		return true;
	}

	@Override
	public final String getPlatformId()
	{
		return "linux";
	}

	@Override
	public final String getPlatformName()
	{
		return "Linux";
	}

	@Override
	public final BasicSliderUI createSliderUI(JSlider jslider)
	{
		// Plain string comparison, not numeric: "1.5.0" sorts before "1.6" and gets the legacy UI,
		// while "1.6.0" sorts after it and does not.
		if("1.6".compareTo(System.getProperty("java.version")) >= 0)
			return new LegacySliderUI(jslider);
		return new WindowsSliderUI(jslider);
	}

	@Override
	public final void initialize()
	{
		// Helper frame: undecorated, placed off-screen, shown while no other window is visible.
		frame = new JFrame("");
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setUndecorated(true);
		configureFrame(frame);
		frame.setLocation(-2220, -2220);
		frame.setVisible(true);
		Visitor hidehelperframe = new Visitor()
		{
			public final void visit(Triplet notification)
			{
				int visiblecount = AbstractApplication.getInstance().getVisibleWindowCount();
				// Runs on every VisibleWindowCountChanged event: the frame is shown and moved back
				// off-screen when the count is zero, and hidden otherwise.
				if(visiblecount == 0)
				{
					getFrame(LinuxPlatform.this).setVisible(true);
					getFrame(LinuxPlatform.this).setLocation(-2220, -2220);
				} else
				{
					getFrame(LinuxPlatform.this).setVisible(false);
				}
			}

		};
		EventBus.getInstance().addListener(hidehelperframe, "VisibleWindowCountChanged", null, true);
	}

	@Override
	public final String getAlternateAppName()
	{
		return resources.getString("app.alt.name.linux");
	}

	@Override
	public final void openUrl(String s)
	{
		try
		{
			String browsers[] = {
				"firefox", "opera", "konqueror", "epiphany", "mozilla","netscape"
			};
			String browser = null;
			// Candidates are probed in array order, and the loop stops at the first one for which
			// which exits with status 0.
			for(int i = 0; i<browsers.length && browser == null; i++)
			{
				if(Runtime.getRuntime().exec(new String[] {
						"which", browsers[i]
					}).waitFor() == 0)
				{
					browser = browsers[i];
				}
			}
			if(browser == null)
				throw new Exception("Could not find web browser");
			else
				Runtime.getRuntime().exec(new String[] {
						browser, s
					});
		}
		catch(Exception ex)
		{
			// A missing browser and any exception from starting a process both end in this dialog
			// instead of propagating.
			JOptionPane.showMessageDialog(null, "Error attempting to launch web browser:\n" + ex.getLocalizedMessage());
		}
	}

	public ResourceBundle resources;

	/**
	 * Lets the anonymous listener reach the private frame.
	 */
	public static JFrame getFrame(LinuxPlatform linuxplatform)
	{
		return linuxplatform.frame;
	}


	public LinuxPlatform()
	{
		resources = AppRes.INSTANCE.bundle;
	}
}
