/*
 * Turns a mouse drag into a value between lowerLimit and upperLimit and hands it to subclasses
 * through scrollTo. Each drag or arrow-key release queues tickTask on the Swing event thread,
 * which derives a target from the drag vector and startValue, adds the keyboard offset, clamps,
 * optionally snaps, and calls scrollTo. config.selected marks an active drag; tickTask does
 * nothing while it is false. On release, settling picks onScrollForward or onScrollBackward.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

public abstract class Scroller extends MouseDragTool {
   private AngleArc config;

   private double minOffset;

   private double maxOffset;

   private double lowerLimit;

   private double upperLimit;

   private double snapStep;

   private double offset;

   /**
    * True when the last tick saw a large vertical drag and returned to the start value; read in
    * onDragEnd.
    */
   private boolean settling;

   private double startValue;

   private Size velocity;

   private int dragModifiers;

   public Scroller(final InputEventQueue inputQueue, final Point2 pressPoint, final int modifiers,
           final AngleArc config, final Rect bounds, final double lowerLimit, final double upperLimit, final double spring) {
      super(inputQueue, bounds, pressPoint, modifiers);
      this.config = config;
      minOffset = config.getMin();
      maxOffset = config.getMax();
      this.lowerLimit = lowerLimit;
      this.upperLimit = upperLimit;
      this.snapStep = spring;
   }

   private void setActive(final boolean selected) {
      // onStep fires only when the active state really changes.
      if (selected != config.selected) {
         config.selected = selected;
         onStep();
      }
   }

   public void onSettled() {
   }

   @Override
   public final void onDragStart() {
      setActive(true);
      // Captured at press so every tick measures from the value the drag began at.
      startValue = config.value;
      SwingUtilities.invokeLater(new Runnable() {
         public final void run() {
            onSettled();
         }
      });
   }

   @Override
   public final void onDragEnd() {
      setActive(false);

      if (settling) {
         onScrollForward();
      } else {
         onScrollBackward();
      }

      SwingUtilities.invokeLater(new Runnable() {
         public final void run() {
         }
      });
   }

   /**
    * Nudges the offset with the arrow keys when a key is released.
    */
   @Override
   public final void onKey(final KeyEvent evt) {
      if (evt.getID() != KeyEvent.KEY_RELEASED) {
         return;
      }

      switch (evt.getKeyCode()) {
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_DOWN:
         // Keyboard nudges accumulate in offset, which tickTask adds after mapping the drag.
         offset -= 0.01;
         scheduleStep();

         break;
      case KeyEvent.VK_RIGHT:
      case KeyEvent.VK_UP:
         offset += 0.01;
         scheduleStep();

         break;
      }
   }

   public abstract void onStep();

   public abstract void scrollTo(double val);

   public abstract void onScrollForward();

   public abstract void onScrollBackward();

   @Override
   public final void onDrag(final Point2 from, final Point2 to, final Size fromPixels, final int modifiers) {
      dragModifiers = modifiers;
      velocity = to.subtract(from);
      // Vertical component is negated so upward movement becomes positive.
      velocity = new Size(velocity.width, -velocity.height);

      if (Math.abs(fromPixels.width) < Math.abs(fromPixels.height)) {
         velocity = velocity.transposed();
      }

      scheduleStep();
   }

   private void scheduleStep() {
      SwingUtilities.invokeLater(tickTask);
   }

   public Runnable tickTask = new Runnable() {
      @Override
      public final void run() {
         if (!config.selected) {
            return;
         }

         double trg;
         if (Math.abs(velocity.height) > 20) {
            // Large vertical drag: go back to the start value
            settling = true;
            trg = startValue;
         } else {
            // Map the horizontal drag to a change around the start value
            settling = false;

            final double min = -maxOffset;
            final double max = maxOffset;
            trg = startValue + MathUtil.remap(velocity.width, -150, 150, min, max);
            // Keeps the target within the arc's min and max before mapping it onto the limits.
            trg = MathUtil.clampDouble(trg, minOffset, maxOffset);
         }

         double val = MathUtil.remap(trg, minOffset, maxOffset, lowerLimit, upperLimit);
         val += offset;

         // Excess beyond a limit is taken out of offset so later ticks start inside the range; for
         // example val 100.03 with upperLimit 100 lowers offset by 0.03 and sets val to 100.
         if (val > upperLimit) {
            offset -= val - upperLimit;
            val = upperLimit;
         } else if (val < lowerLimit) {
            offset += lowerLimit - val;
            val = lowerLimit;
         }

         // Holding shift snaps the value to multiples of snapStep.
         if ((dragModifiers & KeyEvent.SHIFT_DOWN_MASK) != 0) {
            val = MathUtil.snapToGrid(val, snapStep);
         }

         scrollTo(val);
      }
   };
}
