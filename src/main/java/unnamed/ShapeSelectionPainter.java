/*
 * Paints a selection box over the bounds of the current target: a white fill at alpha 0.3 under a
 * black outline at alpha 0.5, and nothing while target is null.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Graphics2D;

public final class ShapeSelectionPainter extends BaseRenderer {
    public static final ColorRGB fillColor = ColorRGB.WHITE.withAlpha(0.3);
    public static final ColorRGB outlineColor = ColorRGB.BLACK.withAlpha(0.5);

    public ShapeSelectionPainter(PanningScrollPane panningScrollPane) {
        super(panningScrollPane);
    }

    public final void paintOutline(final Graphics2D graphics) {
        if (target != null) {
            final Rect rect = getBounds().toFloatRect();
            ShapeUtil.saveAndSetColor(graphics, fillColor);
            ShapeUtil.fillRect(graphics, rect);
            ShapeUtil.saveAndSetColor(graphics, outlineColor);
            ShapeUtil.drawRect(graphics, rect);
        }
    }

    @Override
    public final void clearState() {
    }

    /**
     * Reports the same integer bounds that paintOutline fills and outlines.
     */
    @Override
    public final IntRect getModel() {
        return getBounds();
    }
}
