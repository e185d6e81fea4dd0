/*
 * Computes the horizontal start of one line of text when drawing it.
 */
package unnamed;

import java.awt.font.TextLayout;

public interface AlignmentStrategy {
   float alignX(float x, TextLayout line, float width);
}
