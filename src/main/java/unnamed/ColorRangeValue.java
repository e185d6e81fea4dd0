/*
 * Draws an arc whose sweep is the inherited value clamped to 0..1, filled with lightened blue.
 * When out of range, the arc is full and lightened red.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

public class ColorRangeValue extends AngleArc {

    private static final ColorRGB inactiveColor = ColorRGB.BLUE.lighten(0.6);
    private static final ColorRGB activeColor = ColorRGB.RED.lighten(0.6);

    @Override
    public final double getSweep()
    {
      // Example: value -0.2 gives sweep 0.0 and 1.7 gives 1.0; out of range always forces 1.0.
      return this.isOutOfRange() ? 1.0 : MathUtil.clampDouble(this.value, 0.0, 1.0);
    } 

    @Override
    public final ColorRGB getFillColor()
    {
      return this.isOutOfRange() ? activeColor : inactiveColor;
    } 

    @Override
    public final double getMin()
    {
      return 0.0;
    } 

    @Override
    public final double getMax()
    {
      return 1.0;
    } 

    @Override
    public final double getStart()
    {
      return 0.0;
    } 

    @Override
    public final double getEnd()
    {
      return 100.0;
    } 
}
