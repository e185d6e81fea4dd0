/*
 * Breaks a string into TextLayout lines using a font sized by fontSizer, measures the block, and
 * draws it either left-aligned or centred. fitToWidth searches for a wrap width, while layoutLines
 * wraps at a fixed width. Both replace the line list and then recompute bounds, and the centred
 * drawing reads those bounds. Drawing uses the lines left by the last layout call; until one is
 * made the list is empty and nothing is drawn.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class TextBlockLayout {
   private FontRenderContext renderContext;
   private Font baseFont;
   private Font font;
   private List lines;
   private FontSizer fontSizer;
   public Rect bounds;
   /**
    * When true, the first baseline is placed at ShapeUtil.textHeight instead of the first line's
    * ascent, both when measuring and when drawing.
    */
   public boolean leadingEnabled;

   public TextBlockLayout(FontRenderContext renderContext, Font baseFont, FontSizer fontSizer) {
      this(renderContext, baseFont, fontSizer, 30.0D);
   }

   private TextBlockLayout(FontRenderContext renderContext, Font baseFont, FontSizer fontSizer, double width) {
      this.lines = new LinkedList();
      this.renderContext = renderContext;
      this.baseFont = baseFont;
      this.fontSizer = fontSizer;
   }

   // Binary-searches the wrap width until the line count settles, aiming at a width/height ratio of about 1.94.
   public final Rect fitToWidth(String text, double width) {
      if (text != null && text.length() > 0) {
         this.font = this.baseFont.deriveFont(this.baseFont.getStyle(), this.fontSizer.fontSize(text));
         TextLayout layout = new TextLayout(text, this.font, this.renderContext);
         AttributedString attrString;
         (attrString = new AttributedString(text)).addAttribute(TextAttribute.FONT, this.font);
         Rectangle2D bounds = layout.getBounds();
         // The search runs between the width of the whole text on one line (dmin) and the caller's
         // width (dmax).
         double dmin = bounds.getWidth();
         double dmax = width;
         // Starting with count 1 and prevCount 0 makes the loop run at least once; it stops when
         // two passes in a row give the same number of lines.
         int prevCount = 0;
         int count = 1;

         while(count != prevCount) {
            double avg = (dmin + dmax) / 2.0D;
            AttributedCharacterIterator iter = attrString.getIterator();
            LineBreakMeasurer measurer = new LineBreakMeasurer(iter, this.renderContext);
            this.lines = new LinkedList();
            Point2 sz = Point2.ZERO;
            boolean hasNL;
            int nl;
            // If the text has a newline (code 10), each part up to the next newline is wrapped on
            // its own, with nl as the limit for the measurer.
            if ((nl = text.indexOf(10)) == -1) {
               hasNL = false;
            } else {
               hasNL = true;
            }

            label99:
            while(true) {
               if (hasNL) {
                  if (measurer.getPosition() >= text.length()) {
                     break;
                  }

                  while(measurer.getPosition() < nl) {
                     TextLayout textLayout;
                     // With requireNextWord set, nextLayout returns null when no whole word fits.
                     // avg then grows by 1 per try, or jumps to the midpoint toward dmin plus 1
                     // while avg is below dmin; for example, avg 40 with dmin 50 becomes 46.
                     while((textLayout = measurer.nextLayout((float)avg, nl, true)) == null) {
                        double alt = (dmin + avg) / 2.0D;
                        if (avg > dmin) {
                           alt = avg;
                        }

                        avg = alt + 1.0D;
                     }

                     this.lines.add(textLayout);
                     bounds = textLayout.getBounds();
                     double newW = Math.max(sz.x, bounds.getWidth());
                     double newH = sz.y + bounds.getHeight();
                     sz = new Point2(newW, newH);
                  }

                  // Moves nl to the next newline; -1 ends newline mode, and the rest of the text
                  // is then wrapped up to its end.
                  if (nl != text.length()) {
                     nl = text.indexOf(10, nl + 1);
                  }

                  if (nl == -1) {
                     hasNL = false;
                  } else {
                     hasNL = true;
                  }
                  continue;
               }

               // After the last newline, the rest of the text is wrapped with the text length as
               // the limit, until the measurer reaches the end.
               nl = text.length();
               hasNL = true;

               while(true) {
                  if (!hasNL) {
                     break label99;
                  }

                  while(measurer.getPosition() >= text.length()) {
                     break label99;
                  }

                  while(measurer.getPosition() < nl) {
                     TextLayout textLayout2;
                     while((textLayout2 = measurer.nextLayout((float)avg, nl, true)) == null) {
                        double alt = (dmin + avg) / 2.0D;
                        if (avg > dmin) {
                           alt = avg;
                        }

                        avg = alt + 1.0D;
                     }

                     this.lines.add(textLayout2);
                     bounds = textLayout2.getBounds();
                     double newW = Math.max(sz.x, bounds.getWidth());
                     double newH = sz.y + bounds.getHeight();
                     sz = new Point2(newW, newH);
                  }

                  if (nl != text.length()) {
                     nl = text.indexOf(10, nl + 1);
                  }

                  if (nl == -1) {
                     hasNL = false;
                  } else {
                     hasNL = true;
                  }
               }
            }

            // Example: if a pass gives 3 lines after a pass that gave 1, the search goes on; if
            // the next pass also gives 3, it stops, and lines keeps that last pass.
            prevCount = count;
            count = this.lines.size();
            // A block narrower than the target ratio moves the upper bound down to avg; otherwise
            // the lower bound moves up to avg.
            if (sz.x / sz.y < 1.9416407864998737D) {
               dmax = avg;
            } else {
               dmin = avg;
            }
         }
      } else {
         // Null or empty text leaves no lines, so the bounds become Rect.EMPTY.
         this.lines = new LinkedList();
      }

      this.updateBounds();
      return this.bounds;
   }

   /**
    * Wraps at the fixed width with no search and no cutting at newlines.
    */
   public final Rect layoutLines(String text, double width) {
      this.lines = new LinkedList();
      if (text != null && text.length() > 0) {
         this.font = this.baseFont.deriveFont(this.baseFont.getStyle(), this.fontSizer.fontSize(text));
         AttributedString attrString;
         (attrString = new AttributedString(text)).addAttribute(TextAttribute.FONT, this.font);
         AttributedCharacterIterator iter = attrString.getIterator();
         LineBreakMeasurer measurer = new LineBreakMeasurer(iter, this.renderContext);

         while(measurer.getPosition() < text.length()) {
            TextLayout textLayout = measurer.nextLayout((float)width);
            this.lines.add(textLayout);
         }
      }

      this.updateBounds();
      return this.bounds;
   }

   /**
    * Width is the largest bounds width or visible advance of any line. Height is the first line's
    * ascent plus descent plus leading, times the line count; for example, 3 lines of height 14
    * give 42. With leadingEnabled, the first ascent is replaced by ShapeUtil.textHeight.
    */
   private void updateBounds() {
      this.bounds = Rect.EMPTY;
      if (this.lines != null && !this.lines.isEmpty()) {
         double width = 0.0D;
         double height = 0.0D;
         TextLayout layout0;
         double lineHeight = (layout0 = (TextLayout)this.lines.get(0)).getAscent() + layout0.getDescent() + layout0.getLeading();
         Iterator iter = this.lines.iterator();

         TextLayout textLayout;
         while(iter.hasNext()) {
            width = MathUtil.max3(width, (textLayout = (TextLayout)iter.next()).getBounds().getWidth(), textLayout.getVisibleAdvance());
            height += lineHeight;
         }

         if (this.leadingEnabled) {
            height = height - layout0.getAscent() + ShapeUtil.textHeight(this.renderContext, this.font);
         }

         this.bounds = new Rect(0.0D, 0.0D, width, height);
      }

   }

   public final void drawLeftAligned(Graphics2D g2, Point2 location) {
      this.drawLines(g2, location, new AlignmentStrategy() {
         public final float alignX(float x, TextLayout line, float width) {
            return x;
         }
      });
   }

   public final void drawCentered(Graphics2D g2, Point2 location) {
      this.drawLines(g2, location, new AlignmentStrategy() {
         public final float alignX(float x, TextLayout line, float width) {
            // Centres within the block width from the last layout. Example: a width of 100, a line
            // advance of 60 and x of 10 put the line at 30.
            return x + (width - line.getVisibleAdvance()) / 2.0F;
         }
      });
   }

   /**
    * The first baseline is location.y plus the first line's ascent, or plus textHeight when
    * leadingEnabled is set. Each later line steps down by the first line's height, which matches
    * updateBounds.
    */
   private void drawLines(Graphics2D g2, Point2 location, AlignmentStrategy strategy) {
      if (!this.lines.isEmpty()) {
         float y = (float)location.y;
         TextLayout layout0;
         float ascent = (layout0 = (TextLayout)this.lines.get(0)).getAscent();
         if (!this.lines.isEmpty()) {
            if (this.leadingEnabled) {
               y = (float)((double)y + ShapeUtil.textHeight(this.renderContext, this.font));
            } else {
               y += ascent;
            }
         }

         float lineHeight = ascent + layout0.getDescent() + layout0.getLeading();
         Iterator iter = this.lines.iterator();

         while(iter.hasNext()) {
            TextLayout textLayout;
            textLayout = (TextLayout)iter.next();
            float alignedX = strategy.alignX((float)location.x, textLayout, (float)this.bounds.getWidth());
            textLayout.draw(g2, alignedX, y);
            y += lineHeight;
         }
      }

   }
}
