/*
 * Describes a bordered group box with per-side insets and turns it into an iText PdfPCell. toGroup
 * merges a default item with this one into a fresh copy, installs that copy as the cell event, and
 * sets alignment, flags, colspan, padding and children on the cell. When iText lays the cell out,
 * cellLayout runs on the copy and draws its inset rectangle. A NaN inset or base means unset and
 * counts as zero wherever a size is computed.
 */
package unnamed;

import com.lowagie.text.Element;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPCellEvent;
import com.lowagie.text.Rectangle;

import java.util.ArrayList;

/**
 * Layout item holding insets and group settings, from which a group style is built.
 */
public final class LayoutGroupItem extends Rectangle implements PdfPCellEvent, Linkable, Taggable {
    /**
     * toGroup casts each entry to Element and adds it to the cell in list order; an entry of any
     * other type fails there with a ClassCastException.
     */
    public ArrayList children = new ArrayList<>();
    
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;

    public float leftInset = Float.NaN;
    public float topInset = Float.NaN;
    public float rightInset = Float.NaN;
    public float bottomInset = Float.NaN;

    /**
     * Each base is added to the matching inset to form the cell padding; only setBase fills these.
     */
    private float baseLeft = Float.NaN;
    private float baseTop = Float.NaN;
    private float baseRight = Float.NaN;
    private float baseBottom = Float.NaN;
        
    public int copies = 1;
    // -1 means not set.
    private int minWidth = -1;
    // -1 means not set.
    private int minHeight = -1;
    
    /**
     * These three can only switch a cell flag on: when one is false, toGroup keeps the value taken
     * from the default item.
     */
    public boolean pinned = false;
    public boolean reversed;
    public boolean pinnedEnd = false;
    
    private LayoutGroupItem(final boolean copyFlag) {
    	super(0.0F, 0.0F, 0.0F, 0.0F);
        this.border = 15;
    }

    /**
     * Builds a group style from the given item; settings made on this item override those of the given one.
     *
     * @param other the item whose settings are used as defaults
     */
    public final PdfPCell toGroup(final LayoutGroupItem other) {
        final PdfPCell pn = new PdfPCell();
        pn.setBorder(0);
        // The copy gets this item's insets, then the default item's look, then whatever this item
        // itself sets on top, because the soft clone copies only parameters that are set. The copy
        // is installed as the cell event, so its merged style is what cellLayout draws.
        final LayoutGroupItem copy = new LayoutGroupItem(false);
        copy.topInset = topInset;
        copy.leftInset = leftInset;
        copy.rightInset = rightInset;
        copy.bottomInset = bottomInset;
        copy.cloneNonPositionParameters(other);
        copy.softCloneNonPositionParameters(this);
        pn.setCellEvent(copy);
        // These defaults come from the other item; the checks below override each one only when
        // this item sets it.
        pn.setHorizontalAlignment(other.minWidth);
        pn.setVerticalAlignment(other.minHeight);
        pn.setUseAscender(other.pinned);
        pn.setUseBorderPadding(other.reversed);
        pn.setUseDescender(other.pinnedEnd);
        pn.setColspan(copies);
        if(minWidth != -1) {
            pn.setHorizontalAlignment(minWidth);
        }
        if(minHeight != -1) {
            pn.setVerticalAlignment(minHeight);
        }
        if(pinned) {
            pn.setUseAscender(pinned);
        }
        if(reversed) {
            pn.setUseBorderPadding(reversed);
        }
        if(pinnedEnd) {
            pn.setUseDescender(pinnedEnd);
        }
        // Padding on each side is base plus inset, with NaN read as 0: baseLeft NaN and leftInset
        // 3 give a left padding of 3, while baseLeft 2 and leftInset 3 give 5.
        float left = leftInset;
        if(Float.isNaN(left)) {
            left = 0.0F;
        }
        float top = topInset;
        if(Float.isNaN(top)) {
            top = 0.0F;
        }
        float right = rightInset;
        if(Float.isNaN(right)) {
            right = 0.0F;
        }
        float bottom = bottomInset;
        if(Float.isNaN(bottom)) {
            bottom = 0.0F;
        }
        float leftBase = baseLeft;
        if(Float.isNaN(leftBase)) {
            leftBase = 0.0F;
        }
        pn.setPaddingLeft(leftBase + left);
        float topBase = baseTop;
        if(Float.isNaN(topBase)) {
            topBase = 0.0F;
        }
        pn.setPaddingTop(topBase + top);
        float rightBase = baseRight;
        if(Float.isNaN(rightBase)) {
            rightBase = 0.0F;
        }
        pn.setPaddingRight(rightBase + right);
        float bottomBase = baseBottom;
        if(Float.isNaN(bottomBase)) {
            bottomBase = 0.0F;
        }
        pn.setPaddingBottom(bottomBase + bottom);
        for(final Element elementLayout: (ArrayList<Element>) children) {
        	pn.addElement(elementLayout);
        }

        return pn;
    }

    /**
     * Builds an item styled like rect with every inset set to twice the margin, so margin 1.5
     * gives an inset of 3 on each side; the base insets stay unset.
     */
    public static LayoutGroupItem createFromRect(final Rectangle rect, final float margin) {
        final LayoutGroupItem item = new LayoutGroupItem(false);
        item.cloneNonPositionParameters(rect);
        item.setMargins(margin * 2.0F);
        return item;
    }

    /**
     * Attaches the given bounds, shrunk by this item's insets, to two of the given painters.
     *
     * @param elementStyle      the style of this element
     * @param paperCoords    the outer bounds
     * @param banneringOutline the painters
     */
    public final void cellLayout(final PdfPCell elementStyle, final Rectangle paperCoords, final PdfContentByte[] banneringOutline) {
        float left = leftInset;
        if(Float.isNaN(left)) {
            left = 0.0F;
        }
        float top = topInset;
        if(Float.isNaN(top)) {
            top = 0.0F;
        }
        float right = rightInset;
        if(Float.isNaN(right)) {
            right = 0.0F;
        }
        float bottom = bottomInset;
        if(Float.isNaN(bottom)) {
            bottom = 0.0F;
        }
        // Each side moves inward by its inset: a left edge at 10 with leftInset 2 becomes 12, and
        // a top edge at 100 with topInset 4 becomes 96.
        final Rectangle bounds = new Rectangle(paperCoords.getLeft(left), paperCoords.getBottom(bottom), paperCoords.getRight(right), paperCoords.getTop(top));
        bounds.cloneNonPositionParameters(this);
        // Indexes 1 and 2 are PdfPTable's background and line canvases. The fill is drawn on the
        // first; the background color is then cleared, so the second canvas gets the rectangle
        // without a fill.
        banneringOutline[1].rectangle(bounds);
        bounds.setBackgroundColor(null);
        banneringOutline[2].rectangle(bounds);
    }

    /**
     * Sets each base inset that is not yet set.
     * @param base  the base inset
     */
    public final void setBase(final float base) {
        // Only unset sides change, so setBase(2) followed by setBase(5) leaves every base at 2.
        if(Float.isNaN(baseTop)) {
            baseTop = base;
        }
        if(Float.isNaN(baseLeft)) {
            baseLeft = base;
        }
        if(Float.isNaN(baseRight)) {
            baseRight = base;
        }
        if(Float.isNaN(baseBottom)) {
            baseBottom = base;
        }
    }

    private void setMargins(final float margin) {
        leftInset = margin;
        topInset = margin;
        rightInset = margin;
        bottomInset = margin;
    }

    public final int type() {
        return 20;
    }
    
}
