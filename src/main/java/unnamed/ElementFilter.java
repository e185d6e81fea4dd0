package unnamed;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ElementListener;

public interface ElementFilter extends ElementListener {
	/**
	 * Returns whether the linkable passes; may throw DocumentException.
	 */
	public boolean add(Element linkable) throws DocumentException;
}
