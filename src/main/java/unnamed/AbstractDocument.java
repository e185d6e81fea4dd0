package unnamed;

import java.util.Vector;

/**
 * The data of one open document. Its controller (model) loads, saves and shows it; its undo
 * manager records every edit, and an edit since the last save makes it modified.
 */
public abstract class AbstractDocument {
	public AppFrameController controller;
	public final DocumentContext undoManager = new DocumentContext();

	public AbstractDocument(AppFrameController controller) {
		this.controller = controller;
	}

	/**
	 * The reader and writer of the document's file format.
	 */
	public abstract StreamCodec getCodec();

	public boolean canUndo() {
		return undoManager.canUndo();
	}

	public boolean isModified() {
		return undoManager.isModified();
	}

	/**
	 * Called before the document is written, so pending edits can be committed.
	 */
	public void prepareSave() {
	}

	public void dispose() {
		undoManager.discardAllEdits();
		controller = null;
	}

	/**
	 * Tells the listeners of the document that the part named by what has changed ("all" after
	 * loading).
	 */
	public void fireChange(String what) {
		EventBus.getInstance().post(new Triplet("DOCUMENT_CHANGED", this, what));
	}

	/**
	 * The items whose text matches; a document with nothing to search finds nothing.
	 */
	public Vector findItems(String text, SearchOptionMap options) {
		return new Vector();
	}

	/**
	 * Selects the found item at index (or all of them for -1); false if nothing was selected.
	 */
	public boolean selectItems(Vector items, int index, SearchOptionMap options) {
		return false;
	}
}
