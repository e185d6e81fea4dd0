/*
 * Assembles a PDF form dictionary in place: the annotation references added through addAnnotation
 * become its FIELDS array, and the keys of the extras map, each a Figure whose object is a
 * dictionary, are merged into one resource dictionary stored under DR. buildDict reads all of this
 * state, so annotations and extras must be added before it runs; the writer given at construction
 * receives any font resources found.
 */
package unnamed;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfWriter;

import java.util.HashMap;
import java.util.Iterator;

public final class PdfFormBuilder extends PdfDictionary {
	
	public PdfFormBuilder(PdfWriter writer) {
		this.writer = writer;
	}
	
	private PdfWriter writer;
	
	/**
	 * buildDict reads only the keys of this map, each cast to Figure; the values are never used.
	 */
	public final void putAllExtras(HashMap m) {
		extras.putAll(m);
	}

	private HashMap extras = new HashMap();
	private PdfArray annotations = new PdfArray();
	private PdfArray fields = new PdfArray();
	private int flags = 0;
	
	public final void addAnnotation(PdfIndirectReference annotation) {
		this.annotations.add(annotation);
	}
	
	/**
	 * Writes the collected entries into this dictionary.
	 * 
	 * @return false if there are no annotations, else true
	 */
	public final boolean buildDict() {
		// With no annotations nothing is put, so this dictionary keeps whatever entries it already
		// had.
		if (annotations.size() == 0) {
			return false;
		}
		put(PdfName.FIELDS, annotations);
		if (flags != 0) {
			put(PdfName.SIGFLAGS, new NumberCell(flags));
		}
		if (fields.size() > 0) {
			put(PdfName.CO, fields);
		}
		if (extras.isEmpty()) {
			return true;
		}
		PdfDictionary extrasDict = new PdfDictionary();
		for (Iterator<Figure> i = extras.keySet().iterator(); i.hasNext();) {
			Figure keySet = i.next();
			PdfDictionary current = (PdfDictionary) keySet.getObject();
			PageLabelNode.mergeLabels(extrasDict, current);
		}
		this.put(PdfName.DR, extrasDict);
		// A FONT entry in the merged resources also adds a default appearance string and registers
		// those fonts with the writer.
		PdfDictionary resourcesDict = (PdfDictionary)extrasDict.get(PdfName.FONT);
		if (resourcesDict != null) {
			put(PdfName.DA, new PdfString("/Helv 0 Tf 0 g "));
			writer.addResources(resourcesDict);
		}
		return true;
	}
	
}
