/*
 * A connector tool whose start first points the shared selection painter at the anchor and then
 * handles the anchor as a press. Its context is that same painter.
 */
package unnamed;

public class ConnectorDrag extends ConnectorTool {
    
	public ConnectorDrag(InputEventQueue oR, PanningScrollPane scroller,
                          ZoomableCanvas view, Point2 start, Point2 end)
    {
        super(oR, scroller, view, start, end);
    }
	
	@Override
	public final void onStart() {
		Point2 anchor = this.anchor;
		owner.selectionPainter.location = anchor;
		onPress(anchor);
	}
	
	@Override
	public final ShapeSelectionPainter getContext() {
		return owner.selectionPainter;
	}

}
