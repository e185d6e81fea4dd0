/*
 * Breaks a cell's content nodes into text lines within a horizontal range narrowed by margin,
 * inset and left/right padding, then hands those lines and floating images out in portions that
 * fit the space a caller offers. The constructor does all the layout: chunks are fitted into
 * TextLine objects, whose fit call returns the part that did not fit so that part can start the
 * next line. addLine and removeLine keep usedHeight equal to the sum of the line heights, and
 * adjustHeight places the block vertically by changing the first line's height. Callers then call
 * takeLines and takeFloats, which consume content from the front, until finish is called or
 * isFinished reports nothing left.
 */
package unnamed;

import com.lowagie.text.Element;

import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Image;
import com.lowagie.text.List;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfChunk;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Places lines of a paragraph and hands them out
 * in portions that fit a given space.
 */
public final class ParagraphLayout extends Rectangle {
    /**
     * Laid-out lines in order; takeLines consumes them from the front.
     */
    private ArrayList lines;
    private TextLine firstLine;
    /**
     * Line currently being filled; addLine sets it to null, so code that fits more chunks must
     * create a new one first.
     */
    private TextLine currentLine;
    private TextLine lastLine;
    /**
     * Floating images awaiting hand-out by takeFloats; takeLines shifts their posY when it removes
     * lines.
     */
    private ArrayList floats;

    private float lineHeight;
    private float margin;
    private float inset;
    /**
     * Sum of the heights of the lines in lines, with the first line counted by its indent height
     * rather than its own; addLine and removeLine keep it in step.
     */
    private float usedHeight = 0.0F;
    private boolean useLineHeight;
    private boolean keepTogether;
    private boolean hasPadding;
    private int blockAlign;

    public int index;

    /**
     * Once set by finish, takeLines stops removing lines and takeFloats returns nothing.
     */
    public boolean finished = false;

    public int width;

    public ParagraphLayout(Cell style, int index, float x1, float x2, float y1, float margin, float inset) {
        super(x1, y1, x2, y1);
        applyStyle(style);

        this.inset = inset;
        this.margin = margin;
        this.blockAlign = style.blockAlign;
        this.useLineHeight = style.useLineHeight;
        this.keepTogether = style.keepTogether;
        this.hasPadding = style.hasPadding;

        lines = new ArrayList();
        floats = new ArrayList();
        lineHeight = style.computeLineHeight();

        int align = style.align;
        // Narrows the usable range on both sides, first by margin and inset, then by left (edge
        // code 4) and right (edge code 8) padding; only these locals change, not the rectangle's
        // corners.
        x1 += margin + inset;
        x2 -= margin + inset;
        x1 += padding(4);
        x2 -= padding(8);

        usedHeight = 0.0F;

        this.width = style.width;

        for (Iterator iterator = style.getNodes(); iterator.hasNext(); ) {
            Element node = (Element)(iterator.next());
            switch (node.type()) {                
                case 14:
                    // A list always starts on a fresh line, so pending text is committed first.
                    if (currentLine != null && currentLine.size() > 0) {
                        currentLine.resetJustify();
                        addLine(currentLine);
                    }

                    // actions holds one entry per chunk in the order the chunks are visited below,
                    // so item indexes it in step.
                    ArrayList actions = new ArrayList();
                    collectTexts(node, null, actions);
                    int item = 0;

                    // Each list item gets its own lines, indented by the item's indent and sized
                    // by its height.
                    for (Iterator iterator2 = ((List)node).children.iterator(); iterator2.hasNext(); ) {
                        TypedNode typedNode = (TypedNode)iterator2.next();
                        currentLine = new TextLine(x1 + typedNode.indent, x2, align, typedNode.getHeight());
                        currentLine.applyStyle(typedNode);

                        for(Iterator iterator3 = typedNode.getChunks().iterator(); iterator3.hasNext(); ) {
                            Chunk font = (Chunk)(iterator3.next());
                            PdfChunk word = new PdfChunk(font, (GoToAction)(actions.get(item++)));

                            // fit returns the part of the word that did not fit, or null when all
                            // of it fit; each leftover closes the line and continues on a new one,
                            // so one word can span several lines.
                            while (true) {
                                PdfChunk next = currentLine.fit(word);
                                if (next == null) {
                                    break;
                                }
                                addLine(currentLine);
                                currentLine = new TextLine(x1 + typedNode.indent, x2, align, typedNode.getHeight());
                                word = next;
                            }
                        }
                        currentLine.resetJustify();
                        flushLine();
                    }

                    // Text after the list starts on a new line over the full range.
                    currentLine = new TextLine(x1, x2, align, lineHeight); 
                    
                    break;

                case 32:
                case 34:
                case 35:

                    placeFloat((Image)node, x1, x2, align);
                    break;

                default:
                    ArrayList actions2 = new ArrayList();
                    collectTexts(node, null, actions2);
                    item = 0;

                    // Defaults for new lines, overridden below for this node only.
                    float nextHeight = lineHeight;
                    float x12 = x1;
                    float x22 = x2;

                    // Phrase nodes set the height of new lines, and Paragraph nodes narrow the
                    // range for this node only.
                    if (node instanceof Phrase) {
                        nextHeight = ((Phrase)node).getHeight();
                    }

                    if (node instanceof Paragraph) {
                        Paragraph padded = (Paragraph)node;
                        x12 += padded.leftPadding;
                        x22 -= padded.rightPadding;
                    }

                    // A line left open by the previous node is continued, so inline nodes share
                    // lines; that line keeps its range even if this node has padding.
                    if (currentLine == null) {
                        currentLine = new TextLine(x12, x22, align, nextHeight);
                    }

                    ArrayList items = node.getChunks();
                    if (!items.isEmpty()) {
                        for(Iterator iterator2 = items.iterator(); iterator2.hasNext(); ) {
                            Chunk font = (Chunk)(iterator2.next());
                            PdfChunk word = new PdfChunk(font, (GoToAction)(actions2.get(item++)));

                            while (true) {
                                PdfChunk next = currentLine.fit(word);
                                if (next == null) {
                                    break;
                                }
                                addLine(currentLine);
                                currentLine = new TextLine(x12, x22, align, nextHeight);
                                word = next;
                            }
                        }
                    } else {
                        addLine(currentLine); // or we'll miss empty lines
                        currentLine = new TextLine(x12, x22, align, nextHeight);
                    }

                    // Types 12, 13 and 16 end the line after their content, so the next node
                    // starts a new one.
                    switch (node.type()) {
                        case 12:
                        case 13:
                        case 16:
                            currentLine.resetJustify();
                            flushLine();
                            break;
                    }
                    break;
            }
        }

        // Commits the trailing line if it holds any chunks.
        flushLine();

        // Truncates to maxLines from the end; with maxLines 0 every line goes and the ellipsis
        // step is skipped, so index -1 is never read.
        if (lines.size() > style.maxLines) {
            while (lines.size() > style.maxLines) {
                removeLine(lines.size() - 1);
            }

            String ellipsis = style.ellipsis;
            if (style.maxLines > 0 && ellipsis != null && ellipsis.length() > 0) {
                lastLine = (TextLine)(lines.get(lines.size() - 1));

                if (lastLine.size() > 0) {
                    PdfChunk lastWord = (PdfChunk)(lastLine.get(lastLine.size() - 1));
                    float ellipsisWidth = new PdfChunk(ellipsis, lastWord).getWidth();
                    // Drops one trailing character at a time until the word plus the ellipsis fits
                    // the narrowed range x2 - x1: with range 100, ellipsis 10 and a word 95 wide,
                    // characters are cut until the word is at most 90 wide.
                    while (lastWord.text.length() > 0 && lastWord.getWidth() + ellipsisWidth > x2 - x1) {
                        lastWord.text = (lastWord.text.substring(0, lastWord.getEnd() - 1));
                    }

                    lastWord.text += ellipsis;
                }
                else
                {
                    // An empty last line gets the ellipsis as its only chunk.
                    Chunk ellipsisFont = new Chunk(ellipsis);
                    lastLine.fit(new PdfChunk(ellipsisFont, null));
                }
            }
        }

        if (keepTogether && lastLine != null) {
            usedHeight -= lastLine.getMinY();
        }

        // The first line is counted by its indent height instead of its own: height 12 and indent
        // 15 raise usedHeight by 3; adjustHeight later adds the block's vertical offset to this
        // height.
        if (!lines.isEmpty()) {
            firstLine = (TextLine)(lines.get(0));
            float indent = firstLineIndent();
            usedHeight -= firstLine.height;
            firstLine.height = indent;
            usedHeight += indent;
        }
        // Box height is the given y1 less the used height and inset and margin on both sides; top
        // (1) and bottom (2) padding are subtracted before adjustHeight.
        float boxHeight = y1 - usedHeight - 2.0F * inset - 2.0F * this.margin;
        adjustHeight(boxHeight - (padding(1) + padding(2)));
        this.index = index;
    }

    public final void adjustHeight(float value) {
        super.adjustHeight(value);

        float indent = firstLineIndent();

        // Free vertical space: boxWidth minus the new value and all margins, insets and top/bottom
        // padding.
        float delta = boxWidth - value - (2.0F * inset + 2.0F * this.margin + (padding(1) + padding(2)));
        float y1;
        // blockAlign 5 centres the lines in the free space and 6 pushes them to the end; any other
        // value keeps offset 0. With delta 100 and usedHeight 40, 5 gives 30 and 6 gives 60.
        switch (blockAlign) {
            case 5:
                y1 = (delta - usedHeight) / 2.0F;
                break;
            case 6:
                y1 = delta - usedHeight;
                break;
            default:
                y1 = 0.0F;
                break;
        }

        // The offset then moves past inset, margin and top padding; with inset 2, margin 3 and no
        // padding, 30 becomes 35.
        y1 = y1 + (inset + margin) + padding(1);

        // The offset is applied by making the first line taller, so later lines shift with it;
        // before this the first line's height is just its indent.
        if (firstLine != null) {
            firstLine.height = indent + y1;
        }
    }

    public final float leftSpace() {
        return super.leftInset(margin);
    }

    public final float topSpace() {
        return super.topInset(margin);
    }

    public final float rightSpace() {
        return super.rightInset(margin);
    }

    public final float bottomSpace() {
        return super.bottomInset(margin);
    }

    /**
     * Commits a line: it becomes lastLine and counts toward usedHeight, and currentLine is
     * cleared.
     */
    private void addLine(TextLine line) {
        lines.add(line);
        usedHeight += line.height;
        lastLine = line;
        currentLine = null;
    }

    /**
     * Removing the head promotes the next line to first and swaps its height for the indent
     * height, as the constructor does, so usedHeight stays consistent.
     */
    private TextLine removeLine(int index) {
        TextLine line = (TextLine)(lines.remove(index));
        usedHeight -= line.height;

        if (index == 0 && !lines.isEmpty()) {
            this.firstLine = (TextLine)(lines.get(0));
            float indent = firstLineIndent();
            usedHeight -= firstLine.height;
            firstLine.height = indent;
            usedHeight += indent;
        }

        return line;
    }

    /**
     * Unlike a direct addLine, an empty line is not committed.
     */
    private void flushLine() {
        if (currentLine != null && currentLine.size() > 0) {
            addLine(currentLine);
        }
    }

    /**
     * Height given to the first line: a floating image's content height when the first chunk is a
     * float, else the line's max Y (with useLineHeight) or the fixed lineHeight; 0 when there is
     * no first line or first chunk.
     */
    private float firstLineIndent() {
        float indent = 0.0F;
        PdfChunk firstWord;
        if (firstLine != null && (firstWord = (PdfChunk)(firstLine.get(0))) != null) {
            if (firstWord.floating != null) {
                indent = firstLine.get(0).floating.contentHeight;
            }
            else
            {
                indent = useLineHeight ? firstLine.getMaxY() : lineHeight;
            }
        }
        return indent;
    }

    // Padding of an edge; zero without padding, halved when not collapsed.
    private float padding(int edge) {
        float padding = 0.0F;
        if (hasPadding) {
            // Edge codes: 1 top, 4 left, 8 right; any other code, such as 2 from callers, gives
            // bottom.
            switch (edge) {
                case 1:
                    padding = paddingTop();
                    break;
                case 4:
                    padding = paddingLeft();
                    break;
                case 8:
                    padding = paddingRight();
                    break;
                default:
                    padding = paddingBottom();
                    break;
            }
            if (!collapsed) {
                padding /= 2.0F;
            }
        }
        return padding;
    }

    /**
     * Places an image on a line of its own and returns that line's height.
     */
    private float placeFloat(Image floatingBox, float leftX, float rightX, int align) {
        floatingBox = Image.copyOf(floatingBox);
        // An image wider than the range is resized to the range width with unlimited height.
        if (floatingBox.contentWidth > rightX - leftX) {
            floatingBox.resize(rightX - leftX, Float.MAX_VALUE);
        }

        // Pending text is committed first so the image does not share a line with it.
        flushLine();
        if (currentLine == null) {
            currentLine = new TextLine(leftX, rightX, align, lineHeight);
        }

        TextLine line = currentLine;
        float x = 0.0F;
        // Horizontal offset within the range: alignFlags bit 2 right-aligns, bit 1 centres,
        // otherwise 0, and bit 2 wins when both are set; range 200 and width 50 give 150 or 75.
        if ((floatingBox.alignFlags & 2) == 2) {
            x += rightX - leftX - floatingBox.contentWidth;
        } else if ((floatingBox.alignFlags & 1) == 1) {
            x += (rightX - leftX - 0.0F - floatingBox.contentWidth) / 2.0F;
        }

        Chunk floatingFragment = new Chunk(floatingBox, x, 0.0F);

        line.fit(new PdfChunk(floatingFragment, null));
        float removed = line.height;
        addLine(line);
        return removed;
    }

    public final ArrayList takeLines(float availableWidth, float height) {
        // availableWidth is capped by rightSpace and then used as the remaining space, reduced by
        // each line's height; boxWidth records the capped value plus margin, which adjustHeight
        // reads.
        availableWidth = Math.min(rightSpace(), availableWidth);
        boxWidth = availableWidth + margin;
        ArrayList accepted = new ArrayList();
        if (rightSpace() < height) {
            return accepted;
        }

        int count = lines.size();
        boolean processed = true;
        // Lines are accepted in order until the first that would leave no more than height + inset
        // + bottom padding: a budget of 100, height 20, inset 5 and lines of 30 accept two (70,
        // 40) and stop at the third (10).
        for (int index = 0; index < count && processed; index++) {
            currentLine = (TextLine)(lines.get(index));
            availableWidth -= currentLine.height;
            if (availableWidth > height + inset + padding(2)) {
                accepted.add(currentLine);
            }
            else
            {
                processed = false;
            }
        }

        float removed = 0.0F;
        // Accepted lines are removed from the front through removeLine so the new head gets the
        // first-line indent; when every line fit, the list and usedHeight are reset instead. After
        // finish nothing is removed.
        if (!finished) {
            if (!processed) {
                count = accepted.size();
                for (int index = 0; index < count; index++) {
                    currentLine = removeLine(0);
                    removed += currentLine.height;
                }
            }
            else
            {
                lines = new ArrayList();
                usedHeight = 0.0F;
            }
        }

        // Floats move up by the removed height plus one lineHeight; when all lines fit, removed
        // stays 0 and they do not move.
        if (removed > 0.0F) {
            for (Iterator iterator = floats.iterator(); iterator.hasNext(); ) {
                Image floatingBox = (Image)(iterator.next());
                floatingBox.setPosition(floatingBox.posX, floatingBox.posY - removed - lineHeight);
            }
        }
        return accepted;
    }

    /**
     * Hands out floats whose posY still leaves more than height + inset of the budget,
     * repositioning each to budget minus posY; the rest stay for a later call.
     */
    public final ArrayList takeFloats(float availableWidth, float height) {
        if (rightSpace() < height) {
            return new ArrayList();
        }

        availableWidth = Math.min(rightSpace(), availableWidth);

        // This local list shadows the field; this.floats is the source.
        ArrayList floats = new ArrayList();
        for (Iterator iterator = this.floats.iterator(); iterator.hasNext() && !finished; ) {
            Image floatingBox = (Image)(iterator.next());
            float dy = floatingBox.posY;
            if (availableWidth - dy > height + inset) {
                floatingBox.setPosition(floatingBox.posX, availableWidth - dy);
                floats.add(floatingBox);
                iterator.remove();
            }
        }
        return floats;
    }

    public final void finish() {
        finished = true;
    }

    /**
     * Done when finished, or when no lines and no floats remain.
     */
    public final boolean isFinished() {
        if (!finished && (!lines.isEmpty() || !floats.isEmpty())) {
            return false;
        }
        return true;
    }

    private int countNonEmptyLines() {
        if (lines.isEmpty()) {
            return 0;
        }
        int count = 0;

        for (int i = 0, size = lines.size() ; i < size; ++i) {
            TextLine line = (TextLine)(lines.get(i));
            if (line.size() > 0) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Estimate from the fixed lineHeight rather than actual line heights: 3 non-empty lines at 10,
     * inset 2, margin 1 and no floats give 30 + 4 + 1 + 4 = 39.
     */
    public final float computeHeight() {
        float floatsHeight = 0.0F;

        for (Iterator iterator = floats.iterator(); iterator.hasNext(); ) {
            Image floatingBox = (Image)(iterator.next());
            floatsHeight += floatingBox.contentHeight;
        }

        int nonEmptyLineCount = countNonEmptyLines();
        float projectedHeight = nonEmptyLineCount * lineHeight + 2.0F * inset + margin + floatsHeight + lineHeight / 2.5F;
        return projectedHeight;
    }

    /**
     * Builds a flat list with one action per text chunk, in the order the constructor visits
     * chunks, so the two stay aligned by index. A type 17 group with a selector starts a new
     * GoToAction for its subtree; otherwise the inherited one, possibly null, is passed down.
     */
    private void collectTexts(Element node, GoToAction goTo, ArrayList texts) {
        if (node.type() == 17) {
            String selector = ((ItemGroup)node).selector;
            if (selector != null) {
                goTo = new GoToAction(selector);
            }
        }

        switch (node.type()) {                
            case 14:
                for (Iterator iterator = ((List)node).children.iterator(); iterator.hasNext(); ) {
                    Element child = (Element)iterator.next();
                    collectTexts(child, goTo, texts);
                }
                break;

            case 10:
                texts.add(goTo);
                break;

            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
                // These types are walked as lists of child elements.
                for (Iterator iterator = ((ArrayList)((Object)node)).iterator(); iterator.hasNext(); ) {
                    Element child = (Element)iterator.next();
                    collectTexts(child, goTo, texts);
                }
                break;

            default:
                // A leaf node adds one entry per chunk.
                for (int count = node.getChunks().size(); count-- > 0; ) {
                    texts.add(goTo);
                }
                break;                
        }
    }

    /**
     * Copies this layout's geometry into a new rectangle, narrowing it to width when rightSpace
     * exceeds width and calling adjustHeight(height) when bottomSpace is below height.
     */
    public final Rectangle split(float width, float height) {
        Rectangle other = new Rectangle(leftSpace(), bottomSpace(), topSpace(), rightSpace());
        other.copyFrom(this);
        
        // Each branch sets the copy's flags from this layout's flags with one bit cleared: bit 1
        // when width is reduced, bit 2 when height is adjusted.
        if (rightSpace() > width) {
            other.boxWidth = width;
            other.flags = flags - (flags & 1);
        }
        if (bottomSpace() < height) {
            other.adjustHeight(height);
            other.flags = flags - (flags & 2);
        }

        return other;
    }
}
