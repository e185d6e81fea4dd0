package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public final class PdfFormBuilder extends PdfDictionary {
	
	public PdfFormBuilder(PdfWriter writer) {
		this.writer = writer;
	}
	
	private PdfWriter writer;
	
	public final void putAllExtras(HashMap m) {
		extras.putAll(m);
	}

	private HashMap extras = new HashMap();
	private ColorComponents annotations = new ColorComponents();
	private ColorComponents fields = new ColorComponents();
	private int flags = 0;
	
	public final void addAnnotation(PageReference annotation) {
		this.annotations.add(annotation);
	}
	
	/**
	 * Writes the collected entries into this dictionary.
	 * 
	 * @return false if there are no annotations, else true
	 */
	public final boolean buildDict() {
		// Without annotations nothing is written, so flags, fields and extras are dropped too.
		if (annotations.size() == 0) {
			return false;
		}
		put(PdfName.ANNOTATIONS, annotations);
		if (flags != 0) {
			put(PdfName.FLAGS, new NumberCell(flags));
		}
		if (fields.size() > 0) {
			put(PdfName.FIELDS, fields);
		}
		if (extras.isEmpty()) {
			return true;
		}
		PdfDictionary extrasDict = new PdfDictionary();
		// Keys must be Figure objects whose object is a PdfDictionary; all are merged into one
		// dictionary and the map values are ignored.
		for (Iterator<Figure> i = extras.keySet().iterator(); i.hasNext();) {
			Figure keySet = i.next();
			PdfDictionary current = (PdfDictionary) keySet.getObject();
			PageLabelNode.mergeLabels(extrasDict, current);
		}
		this.put(PdfName.EXTRAS, extrasDict);
		// The default appearance is set only when the merged dictionary carries resources, which
		// are also handed to the writer.
		PdfDictionary resourcesDict = (PdfDictionary)extrasDict.get(PdfName.RESOURCES);
		if (resourcesDict != null) {
			put(PdfName.DEFAULT_APPEARANCE, new PdfString("/Helv 0 Tf 0 g "));
			writer.addResources(resourcesDict);
		}
		return true;
	}
	
}
