/*
 * Feeds a canvas drag into the DragOverlay held by the viewport's parent PanningScrollPane:
 * mouseDragged updates it from the inherited startPoint to the pointer's canvas position, and
 * finishDrag clears it by passing nulls.
 */
package unnamed;

import java.awt.event.MouseEvent;

public final class DragHandler extends AnimatedDragTracker {
   public DragHandler(ZoomableCanvas viewer) {
      super(viewer);
   }

   @Override
   public final void finishDrag() {
      ((PanningScrollPane) viewer.getViewport().getParent()).dragState.update(null,
         null);
   }

   @Override
   public final void mouseDragged(MouseEvent event) {
      Point2i currentPos = viewer.toCanvasPoint(event.getPoint());
      PanningScrollPane scrollPane = (PanningScrollPane) viewer.getViewport()
                                                               .getParent();
      DragOverlay drag = scrollPane.dragState;
      drag.update(startPoint, currentPos);
      // The overlay's motion velocity, capped through limit(200.0), becomes the inherited velocity
      // for the animated follow-up.
      velocity = drag.getMotion().getVelocity().limit(200.0);
   }
}
