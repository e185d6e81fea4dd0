/*
 * Sizes, places and paints a small rounded badge that shows an integer count. placeBadge builds a
 * frame from the count's digit width and aligns it on a target point, and paintBadge fills and
 * strokes that frame, then draws the count centred in it; paintBadgeAt chains the two.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Font;
import java.awt.Graphics2D;

public final class CountBadge {
    private static final Font labelFont = new Font("SansSerif", Font.BOLD, 7);
    public static final ColorRGB badgeFillColor = ColorRGB.YELLOW.lighten(0.5D);
    public static final ColorRGB badgeStrokeColor = ColorRGB.ORANGE.darken(0.5D);

    /**
     * Width grows by 5 for each digit after the first, over a 10 by 10 base: the count 123 has
     * three digits, so the width is 10 + 5 * 2 = 20, while a null count keeps 10.
     */
    private static Size computeBadgeSize(Integer count) {
        double height = 10.0D;
        double width = 10.0D;
        if (count != null) {
            width += 5.0D * (double) (count.toString().length() - 1);
        }

        return new Size(width, height);
    }

    public static Rect placeBadge(Point2 centerTarget, Integer count) {
        // The frame is built at the origin and then moved with alignOrigin, using the same code
        // 146 that paintBadge passes to drawAlignedText.
        return createBadge(count).alignOrigin(centerTarget, 146);
    }

    public static Rect createBadge(Integer count) {
        return new Rect(Point2.ORIGIN, computeBadgeSize(count));
    }

    public static void paintBadge(Graphics2D g2, Rect frame, Integer count) {
        Point2 center = frame.getCenter();
        ShapeUtil.fillAndStrokeRoundRect(g2, center, frame.size.width / 2.0D, frame.size.height / 2.0D, 10.0D, badgeFillColor, badgeStrokeColor, 0.75D);
        // A null or zero count leaves the badge without text.
        if (count != null && count.intValue() != 0) {
            ShapeUtil.saveAndSetColor(g2, ColorRGB.BLACK);
            ShapeUtil.setFont(g2, labelFont);
            ShapeUtil.drawAlignedText(g2, count.toString(), center, 146);
        }
    }

    public static void paintBadgeAt(Graphics2D g2, Point2 centerTarget, Integer count) {
        paintBadge(g2, placeBadge(centerTarget, count), count);
    }
}
