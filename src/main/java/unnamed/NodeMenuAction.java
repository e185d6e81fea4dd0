package unnamed;

/**
 * An action on the node selected in the domain tree. While nothing is selected its tooltip says
 * so; once enabled it shows its own tooltip again.
 */
public abstract class NodeMenuAction extends Action2 {
	private final Object tooltip;

	public NodeMenuAction(LocalizedAction localized) {
		super(localized);
		tooltip = getValue(SHORT_DESCRIPTION);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled)
			putValue(SHORT_DESCRIPTION, tooltip);
	}
}
