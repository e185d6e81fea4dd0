/*
 * Immutable double-precision insets held as two Size values: topLeft stores left as width and top
 * as height, and bottomRight stores right and bottom the same way. Every operation returns a new
 * instance, and toInsets converts back to AWT's int fields in AWT's top, left, bottom, right
 * argument order.
 */
package unnamed;

import java.awt.Insets;

public final class DoubleInsets{

    static{
        // builds a zero instance that is not kept
        new DoubleInsets(Size.ZERO,Size.ZERO);
    }

    public final Size topLeft;
    public final Size bottomRight;

    public DoubleInsets(final double inset){
        // Both fields reference the same Size object, so all four sides equal the single inset.
        topLeft=bottomRight=new Size(inset,inset);
    }

    public DoubleInsets(final double left,final double top,final double right,final double bottom){
        topLeft=new Size(left,top);
        bottomRight=new Size(right,bottom);
    }

    private DoubleInsets(final Size topLeft,final Size bottomRight){
        this.topLeft=topLeft;
        this.bottomRight=bottomRight;
    }

    public DoubleInsets(final Insets insets){
        // AWT's int fields widen to double and are reordered into this class's left, top, right,
        // bottom constructor order.
        this(insets.left,insets.top,insets.right,insets.bottom);
    }

    public final Insets toInsets(){
        // The int cast truncates toward zero, so a top of 2.7 becomes 2 and -2.7 becomes -2.
        return new Insets((int)topLeft.height,(int)topLeft.width,(int)bottomRight.height,(int)bottomRight.width);
    }

    public final DoubleInsets getFloored(){
        return new DoubleInsets(topLeft.getFloored(),bottomRight.getFloored());
    }

    public final DoubleInsets add(final DoubleInsets addTo){
        // Sums side by side, for example left 1 plus left 2 gives left 3.
        return new DoubleInsets(topLeft.width+addTo.topLeft.width,topLeft.height+addTo.topLeft.height,bottomRight.width+addTo.bottomRight.width,bottomRight.height+addTo.bottomRight.height);
    }

    public final double getHorizontal(){
        // Total horizontal inset, left plus right: left 3 and right 5 give 8.
        return topLeft.width+bottomRight.width;
    }

    public final double getVertical(){
        return topLeft.height+bottomRight.height;
    }

    public final Size getSize(){
        return new Size(getHorizontal(),getVertical());
    }

    @Override
    public final boolean equals(Object obj){
        if(obj==this) return true;
        if(!(obj instanceof DoubleInsets)) return false;
        final DoubleInsets casted=(DoubleInsets)obj;
        return topLeft.equals(casted.topLeft)&&bottomRight.equals(casted.bottomRight);
    }

    @Override
    public final int hashCode(){
        // Multiplying by 31 makes swapped corners usually hash differently.
        return 31*topLeft.hashCode()+bottomRight.hashCode();
    }

    @Override
    public final String toString(){
        return "Insets2("+topLeft+", "+bottomRight+")";
    }

}
