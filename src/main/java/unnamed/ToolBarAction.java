package unnamed;

/**
 * An action shown as a tool bar button, such as a document's undo and redo.
 */
public abstract class ToolBarAction extends Action2 {

	public ToolBarAction(LocalizedAction localized) {
		super(localized);
	}

	public ToolBarAction(String key, ActionGroup group) {
		super(key, group);
	}
}
