/*
 * A read-only, invisible annotation dictionary that sits in a tree of such nodes through parent
 * and children. markModified writes the tree links into the dictionary: the parent's appearance
 * goes under PARENT and each child's under KIDS. When properties is set, it then merges the
 * resources of every Figure key into a fresh DR dictionary. mergeLabels copies selected resource
 * subdictionaries from a resource set into a target, and copyNode duplicates a node while keeping
 * its kind.
 */
package unnamed;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.Set;

public final class PageLabelNode extends AnnotationDictionary
{
    /**
     * The resource categories merged by mergeLabels; other entries in a resource set are ignored.
     */
    public static PdfName[] STYLE_KEYS = new PdfName[] {
    	PdfName.FONT,
    	PdfName.XOBJECT,
    	PdfName.COLORSPACE,
    	PdfName.PATTERN
    };

	public PageLabelNode parent;

	public ArrayList children;

	private PageLabelNode(PdfWriter writer)
    {
        super(writer, null);
        readOnly = true;
        visible = false;
    }

	private static void mergeLabels(PdfDictionary labels, PdfDictionary styleSet, PdfStamperPages pages)
	{
		PdfDictionary sourceLabels = null;
		PdfDictionary mergedLabels = null;
		PdfDictionary styleDictionary = null;
		for (int i = 0; i < STYLE_KEYS.length; i++) {
			PdfName styleKey = STYLE_KEYS[i];
			sourceLabels = (PdfDictionary) PdfReader.getPdfObject(styleSet.get(styleKey));
			// Each category present in the source is merged into the target's existing entry, or
			// into a new dictionary when there is none. iText's mergeDifferent adds only keys the
			// target lacks, so entries already there win on a clash.
			if ((styleDictionary = sourceLabels) != null) {
				mergedLabels = (PdfDictionary) PdfReader.getPdfObject(labels.get(styleKey), labels);
				if (mergedLabels == null)
					mergedLabels = new PdfDictionary();
				mergedLabels.mergeDifferent(styleDictionary);
				labels.put(styleKey, mergedLabels);
				if (pages != null)
					pages.addPageReference((PdfObject) mergedLabels);
			}
		}
	}

	public static void mergeLabels(PdfDictionary labels, PdfDictionary styleSet)
	{
		mergeLabels(labels, styleSet, null);
	}

	public final void markModified()
	{
	    modified = true;

		if (parent != null)
			put(PdfName.PARENT, parent.getAppearance());

	    if (children != null) {
	    	PdfArray appearance = new PdfArray();
			for (int i = 0; i < children.size(); i++) {
				PageLabelNode child = (PageLabelNode) children.get(i);
				appearance.add(child.getAppearance());
			}
			put(PdfName.KIDS, appearance);
	    }
	    
	    // Without properties no DR entry is written.
	    if (properties == null)
	        return;
	
	    PdfDictionary pageLabels = new PdfDictionary();
	    for (Figure figure : (Set<Figure>) properties.keySet()) {
			mergeLabels(pageLabels, (PdfDictionary) figure.getResources());
	    }

	    put(PdfName.DR, pageLabels);
	}

    public static AnnotationDictionary copyNode(AnnotationDictionary annotation)
    {
        AnnotationDictionary copy;
        // Read-only nodes are copied as PageLabelNode and share the same parent and children list
        // objects; other nodes become plain dictionaries. In both cases the entries' values and
        // the properties map are shared, not deep-copied.
        if (annotation.readOnly) {
            copy = new PageLabelNode(annotation.document);
            ((PageLabelNode) copy).parent = ((PageLabelNode) annotation).parent;
            ((PageLabelNode) copy).children = ((PageLabelNode) annotation).children;
        } else {
            copy = new AnnotationDictionary(annotation.document, null);
        }
        copy.putAll(annotation);
        copy.readOnly = annotation.readOnly;
        copy.visible = annotation.visible;
        copy.properties = annotation.properties;
        return copy;
    }
    
}
