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
		// The origin is set before onPress, so the press already sees the anchor.
		owner.style.origin = anchor.toPoint();
		onPress(anchor);
	}
	
	@Override
	public final StyleState getContext() {
		return owner.style;
	}

}
