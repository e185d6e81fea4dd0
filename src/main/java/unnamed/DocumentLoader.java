/*
 * Refreshing passes the held document through a LanneTiaConverter and then an XmlDocument, each
 * built from the current document, and adopts a result only when it is flagged modified.
 */
package unnamed;

import org.w3c.dom.Document;

public final class DocumentLoader extends DocumentHolder
{
	public DocumentLoader(Document document)
	{
		super(document);
	}

	@Override
	public final void refresh() throws Exception
	{
		DocumentHolder holder;
		
		holder = new LanneTiaConverter(document);
		holder.refresh();
		if (holder.modified)
			setDocument(holder.document);

		holder = new XmlDocument(document);
		holder.refresh();
		if (holder.modified)
			setDocument(holder.document);
	}
	
}
