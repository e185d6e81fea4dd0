/*
 * Keeps the Windows tree look but skips drawing the connecting leg lines when the tree's
 * "JTree.lineStyle" client property is "None".
 */
package unnamed;

import com.sun.java.swing.plaf.windows.WindowsTreeUI;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.tree.TreePath;

public class NoLineTreeUI extends WindowsTreeUI {
    @Override
    public void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
        // When the property is absent or holds another value, the horizontal legs paint as usual.
        if (tree.getClientProperty("JTree.lineStyle") != "None") {
            super.paintHorizontalPartOfLeg(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);      
        }

    }

    @Override
    public void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {
        // Applies the same test to the vertical segments, so both parts of each leg are hidden or
        // shown together.
        if (tree.getClientProperty("JTree.lineStyle") != "None") {
            super.paintVerticalPartOfLeg(g, clipBounds, insets, path);      
        }
    }
}
