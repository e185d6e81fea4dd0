package unnamed;

import org.w3c.dom.Document;

/**
 * Holds a Document that can be replaced. Replacing the Document marks this
 * holder as modified.
 */
public abstract class DocumentHolder {

	/**
	 * The Document held by this object.
	 */
	public Document document;

	/**
	 * Creates a holder for the given Document.
	 */
	public DocumentHolder(Document doc) {
		// Setting the first Document here does not mark the holder modified; only setDocument
		// does.
		this.document = doc;
	}

	/**
	 * Refreshes this holder; does nothing by default.
	 */
	public void refresh() throws Exception {
	}

	/**
	 * True once the held Document has been replaced.
	 */
	public boolean modified = false;

	/**
	 * Replaces the held Document and marks this holder as modified.
	 */
	public final void setDocument(Document newDoc) {
		this.document = newDoc;
		// Nothing in this class clears the flag, even when the same Document is set again.
		modified = true;
	}
}
