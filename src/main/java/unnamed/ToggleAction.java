/*
 * Wraps a LocalizedAction and stores a ToggleButtonModel under the toggle key, either a new one or
 * the one supplied. getToggleModel reads it back with a cast, and actionPerformed does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JToggleButton;

public final class ToggleAction extends Action2
{
	public ToggleAction(final LocalizedAction delegate)
	{
		super(delegate);
		putValue(TOGGLE, new JToggleButton.ToggleButtonModel());
	}

	public ToggleAction(final LocalizedAction delegate, final JToggleButton.ToggleButtonModel toggleModel)
	{
		super(delegate);
		putValue(TOGGLE, toggleModel);
	}

	public final JToggleButton.ToggleButtonModel getToggleModel()
	{
		return (JToggleButton.ToggleButtonModel) getValue(TOGGLE);
	}

	public final void actionPerformed(final ActionEvent event)
	{
	}

	private final static String TOGGLE = "toggle";
}
