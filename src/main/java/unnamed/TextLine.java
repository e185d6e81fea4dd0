package unnamed;

import com.lowagie.text.Chunk;
import com.lowagie.text.pdf.PdfChunk;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A line of laid-out words plus the horizontal space still free on it; fit() takes that space away
 * as words are added.
 */
public final class TextLine {

    /**
     * An ArrayList of PdfChunk objects.
     */
    public ArrayList items;

    /**
     * The width of the remaining space on the line.
     */
    public float width;
    public float x;
    public int align;
    public float height;
    public Chunk font;
    public float fontSize;
    public boolean overflow;

    /**
     * Width starts as the span between the two x values, e.g. starX 10 and lastX 110 give 100 free
     * units.
     */
    public TextLine(float starX, float lastX, int align, float height) {
        font = null;
        overflow = false;
        rightToLeft = false;
        x = starX;
        width = lastX - starX;
        this.align = align;
        this.height = height;
        items = new ArrayList();
    }

    /**
     * Here w is taken directly as the remaining width, and the given word list itself becomes the
     * line's items.
     */
    public TextLine(float x, float w, int horizontalAlignment, boolean o, ArrayList lineWords, boolean rtl) {
        font = null;
        overflow = false;
        rightToLeft = false;
        this.x = x;
        width = w;
        align = horizontalAlignment;
        items = lineWords;
        overflow = o;
        rightToLeft = rtl;
    }

    /**
     * Fit a word into this line.
     * 
     * @param   word                The word to fit.
     * @return  PdfChunk/null           The part of the word that did not fit, or null if there is none.
     */
    public final PdfChunk fit(PdfChunk word) {
        PdfChunk word1;
        PdfChunk word2;
        PdfChunk _lw;

        if (word == null || word.text.equals("")) {
            return null;
        }
        word1 = word.splitToFit(width);
        overflow = word.breakAfter || word1 == null;

        // Part of the word stayed on this line. When a remainder exists, this word ends the line,
        // so its trailing space is trimmed before its width is charged.
        if (word.length() > 0) {
            if (word1 != null) {
                word.trimTrailingSpace();
            }
            width -= word.getWidth();
            items.add(word);
        } else {
          	// nothing fits on an empty line: split the remainder by force
          	if (items.size() < 1) {
          			word2 = word1;
          			_lw = word2.forceSplit(width);
          			width -= word2.getWidth();
          			if (word2.length() > 0) {
          					items.add(word2);
          					return _lw;
          			}
          			// The forced split left nothing in word2, so the remainder is placed instead
          			// and null returned, leaving the caller nothing more to place.
          			if (_lw != null) {
          					items.add(_lw);
          			}
          			return null;
          	}
            // Nothing of the word fits after existing words: the last word's trailing space is
            // trimmed and its width handed back, and the whole word is returned as the remainder.
            width += ((PdfChunk)items.get(items.size()-1)).trimTrailingSpace();
        }
        return word1;
    }

    /**
     * Report the number of elements currently contained in this Line.
     * 
     * @return the number of items in the line
     */
    public final int size() {
        return items.size();
    }

    /**
     * Return an iterator over the items of this line.
     * 
     * @return an Iterator
     */
    public final Iterator iterator() {
        return items.iterator();
    }

    /**
     * Get the x-starting position relative to the horizontal alignment of the line.
     * 
     * @return  float value representing the x-position to start writing from.
     */
    public final float getAlignedX() {
        // The width here is leftover space, so the start shifts by all of it for the trailing-side
        // alignment and by half for 1; e.g. x 10, width 30, align 1 gives 25.
        if(rightToLeft) {
            switch (align) {
                default:
                    return x;
                case 0: // '\0'
                    return x + width;
                case 1: // '\001'
                    return x + width / 2.0F;
            }
        } else {
            switch (align) {
                default:
                    return x;
                case 2: // '\002'
                    return x + width;
                case 1: // '\001'
                    return x + width / 2.0F;
            }
        }
    }

    /**
     * Returns true if the alignment of this line is justified (3 or 8) and there
     * is residual space left.
     */
    public final boolean isJustifiable() {
        // Only codes 3 and 8 count; zero residual width leaves nothing to spread.
        if(align != 3 && align != 8)
            return false;
        return width != 0.0F;
    }

    /**
     * If the alignment of the line is justified (3), this method resets the alignment to left.
     */
    public final void resetJustify() {
        // Code 8 is left as it is.
        if(align == 3)
            align = 0;
    }

    /**
     * Get the number of space characters within the text of this line.
     * 
     * @return      the number of space chars.
     */
    public final int countSpaces() {
        String s;
        int l;
        int spaceCount;
        
        // Counts across the joined text of all words, so spaces inside a word count too.
        s = toString();
        l = s.length();
        spaceCount = 0;
        for (int i = 0; i < l; i++) {
            if (s.charAt(i) == 32) {
                spaceCount++;
            }
        }
        return spaceCount;
    }

    /**
     * Remember the last style applied onto the line.
     * 
     * @param style  The typed node style applied.
     */
    public final void applyStyle(TypedNode style) {
        font = style.node;
        fontSize = style.fontSize;
    }

    /**
     * Stringify all words. Used mainly for debugging purposes.
     * 
     * @return  The line as a string containing the words.
     */
    public final String toString() {
        StringBuffer lineString;
        PdfChunk w;
        
        lineString = new StringBuffer();
        for (Iterator wordsIt = items.iterator(); wordsIt.hasNext();) {
            w = (PdfChunk)wordsIt.next();
            lineString.append(w.text);   
        }
        return lineString.toString();
    }

    boolean rightToLeft;

    public final boolean hasOverflow() {
        // Overflow is never reported for alignment 8.
        return overflow && 8 != align;
    }

    /**
     * Returns -1 when the line is empty or no word has content.
     */
    public final int lastNonBlankIndex() {
        int i;

        i = items.size() - 1;
        while (i >= 0) {
            PdfChunk word = (PdfChunk)items.get(i);
            if (!word.hasContent()) {
                --i;
            } else {
                return i;
            }
        }

        return i;
    }

    /**
     * Get value at index if possible. If the index is out of bounds,
     * null is returned.
     * 
     * @param   index   The integer index to fetch.
     * @return  PdfChunk    The word object at the index, or null.
     */
    public final PdfChunk get(int index) {
        if (index >= 0 && index < items.size()) {
            return (PdfChunk)items.get(index);
        }
        return null; 
    }

    /**
     * Get max height of any one item at the bottom of this line. It can
     * be either an image or a word.
     */
    public final float getMaxBottom() {
        float maxBottom;
        int i;
        
        // Starts at 0, so the result is never negative and an empty line gives 0.
        maxBottom = 0;
        for (i = 0; i < items.size(); i++) {
            PdfChunk w;
            
            w = (PdfChunk)items.get(i);
            maxBottom = Math.max(
                    (w.isImage() ? w.image.height + w.yOffset :
                        w.format.getSize()),
                    maxBottom);
        }
        return maxBottom;
    }

    /**
     * Get the max height of any one item on this line. It can either be
     * an image or a word.
     * 
     * @return  The max value of any one of the maxHeight of the elements.
     */
    public final float getMaxY() {
        float maxY;
        int i;
        
        // Starts at 0, so the result is never negative.
        maxY = 0;
        for (i = 0; i < items.size(); i++) {
            PdfChunk w;
            
            w = (PdfChunk)items.get(i);
            maxY = Math.max(w.isImage() ? w.image.height + w.yOffset :
                w.format.font.getMetric(1, w.format.getSize()),
                maxY);
        }
        return maxY;        
    }

    /**
     * Get the min value of any one item on this line, analogous to getMaxY.
     * 
     * @return  The min value of the elements.
     */
    public final float getMinY() {
        float minY;
        int i;
        
        // Starts at 0, so the result is never positive.
        minY = 0;
        for (i = 0; i < items.size(); i++) {
            PdfChunk w;
            
            w = (PdfChunk)items.get(i);
            minY = Math.min(w.isImage() ? w.yOffset :
                w.format.font.getMetric(3, w.format.getSize()),
                minY);
        }
        return minY;
    }
}
