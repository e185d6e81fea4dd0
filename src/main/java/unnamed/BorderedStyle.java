/*
 * A connector tool whose settings go straight into the owner's path renderer: colour and both
 * border styles are written as fields of that renderer. The constructor clears both borders. On
 * start it puts a copy of the anchor into the renderer's location and then handles a press at the
 * anchor.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

public class BorderedStyle extends ConnectorTool {
   public BorderedStyle(InputEventQueue pauseHandler, PanningScrollPane featureFilter, ZoomableCanvas selectionMode, Point2 referencePoint, Point2 minBorders) {
      super(pauseHandler, featureFilter, selectionMode, referencePoint, minBorders);
      // Both borders start cleared; setTopBorder and setBottomBorder can set them again later.
      this.setTopBorder((ShapeStyle)null);
      this.setBottomBorder((ShapeStyle)null);
   }

   @Override
   public final void onStart() {
      Point2 point;
      this.getContext().location = (point = this.anchor).copy();
      this.onPress(point);
   }

   @Override
   public final BaseRenderer getContext() {
      return this.owner.pathRenderer;
   }

   public final void setColor(ColorRGB color) {
      this.getContext().color = color;
   }

   public final void setTopBorder(ShapeStyle shapeStyle) {
      this.getContext().topBorder = shapeStyle;
   }

   public final void setBottomBorder(ShapeStyle shapeStyle) {
      this.getContext().bottomBorder = shapeStyle;
   }
}
