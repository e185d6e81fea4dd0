/*
 * A connector drawn as a list of cubic Bézier segments, with the tail at the first segment's start
 * and the head at the last segment's end. Hit testing, distance and frame containment all walk the
 * segments. interpolate blends two shapes by lining up their segments from the end and padding the
 * shorter list with degenerate segments at its start. The outline is the stroked segment path plus
 * the end shapes drawn into the same Area.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class PolylineShape extends AbstractConnector {

	public SegmentList segments;
	/** The size of the end shapes relative to the stroke. */
	public double arrowScale = 1.0;
	
	public PolylineShape(Canvas dataModel, SegmentList segments) {
		super(dataModel);
		this.segments = segments;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		PolylineShape c = (PolylineShape)super.clone();
		// The clone shares no segment list. Its segments stay null, and segment methods throw
		// NullPointerException, until a list is assigned.
		c.segments = null;
		return c;
	}
	
	public final void setArrowScale(double scale) {
		this.arrowScale = scale;
		invalidate();
	}

	public final int getSegmentCount() {
		return segments.size();
	}
	
	public final CubicBezier getSegment(int index) {
		return (CubicBezier)segments.get(index);
	}

	@Override
	public Rect createFrame() {
		return segments.bounds();
	}

	@Override
	public final Point2 getHeadPosition() {
		// The head and tail both need at least one segment.
		return (( CubicBezier)segments.get(segments.size()-1)).endPoint;
	}

	@Override
	public final Point2 getTailPosition() {
		return ((CubicBezier)segments.get(0)).startPoint;
	}
	
	public final Point2 getMidpoint() {
		return segments.nearestPoint();
	}
	
	@Override
	public final boolean isHit(Point2 testPt) {
		int c = segments.size();
		for(int n = 0; n < c; ++n) {
			CubicBezier s = (CubicBezier)segments.get(n);
			// Checks the segment's bounds, inset by -6, before computing the exact distance. A hit
			// needs a distance of at most 6.
			if(s.getBounds().inset(-6.0).contains(testPt)) {
				if(s.distanceTo(testPt) <= 6.0) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public final double distanceTo(Point2 testPt) {
		// With no segments, the result stays at positive infinity.
		double bestDist = Double.POSITIVE_INFINITY;
		int c = segments.size();
		for(int n = 0; n < c; ++n) {
			CubicBezier s = (CubicBezier)segments.get(n);
			double d = s.distanceTo(testPt);
			bestDist = Math.min(bestDist, d);
		}
		return bestDist;
	}

	@Override
	public final boolean containsFrame(Rect bounds) {
		int c = segments.size();
		for(int n = 0; n < c; ++n) {
			CubicBezier s = (CubicBezier)segments.get(n);
			if(s.getBounds().intersects(bounds)) {
				// Samples t = 0, 0.02, … 0.98, so t = 1 is never tested. Returns true on the first
				// sampled point inside the bounds.
				final int POINTS = 50;
				for(int i = 0; i < POINTS; ++i) {
					if(bounds.contains(s.pointAt((double)i/POINTS))) {
						return true;
					}
				}
			}
		}
		return false;
	}
    
	@Override
	public void interpolate(DrawableElement a, DrawableElement b, double t) {
		super.interpolate(a, b, t);
		PolylineShape pa = (PolylineShape)a;
		PolylineShape pb = (PolylineShape)b;
		SegmentList sa = pa.segments;
		int ca = sa.size();
		SegmentList sb = pb.segments;
		int cb = sb.size();
		int c = segments.size();
		// Segments line up from the end. For example, with c = 3 and a having 2 segments, da
		// starts at -1: step 0 uses padding at a's first start point, and steps 1 and 2 use a[0]
		// and a[1]. With a having 4 segments, da starts at 1 and a[0] is skipped.
		int da = ca-c;
		int db = cb-c;
		CubicBezier paddingA = null;
		CubicBezier paddingB = null;
		for(int n = 0; n < c; ++n, ++da, ++db) {
			CubicBezier sInA;
			if(da < 0) {
				// Each side's padding segment is created once and reused for every missing slot.
				if(paddingA == null) {
					paddingA = new CubicBezier(((CubicBezier)sa.get(0)).startPoint);
				}
				sInA = paddingA;
			} else {
				sInA = (CubicBezier)sa.get(da);
			}
			CubicBezier sInB;
			if(db < 0) {
				if(paddingB == null) {
					paddingB = new CubicBezier(((CubicBezier)sb.get(0)).startPoint);
				}
				sInB = paddingB;
			} else {
				sInB = (CubicBezier)sb.get(db);
			}
			CubicBezier s = sInA.interpolate(sInB, t);
			// Writes into the existing list in place, so this shape must already hold c segments.
			segments.set(n, s);
		}
		invalidate();
	}
	
	@Override
	public final DrawableElement cloneWithText(DrawableElement source) {
		PolylineShape c = (PolylineShape)super.cloneWithText(source);
		int cs = segments.size();
		int c2 = ((PolylineShape)source).segments.size();
		// The list is sized for the longer of the two shapes. For example, 3 and 5 segments give 5
		// ZERO placeholders for interpolate to overwrite.
		int cc = Math.max(cs, c2);
		c.segments = new SegmentList(cc);
		for(int n = 0; n < cc; ++n) {
			c.segments.add(CubicBezier.ZERO);
		}
		return c;
	}

	@Override
	public final DrawableElement cloneTransparent(Point2 pt) {
		PolylineShape c = (PolylineShape)super.cloneTransparent(pt);
		int count = segments.size();
		c.segments = new SegmentList(count);
		// Every slot holds this same degenerate segment at pt.
		CubicBezier zeroPoint = new CubicBezier(pt);
		for(int n = 0; n < count; ++n) {
			c.segments.add(zeroPoint);
		}
		return c;
	}

	private Area buildOutline(double A) {
		double H = strokeWidth;
		// A is the extra width on each side. For example, a stroke of 2 with an outline of 1.5
		// gives a stroked width of 5.
		double W = H+A*2.0;
		GeneralPath gp = ShapeUtil.pathFromSegments(segments);
		BasicStroke s = new BasicStroke((float)W, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		Shape shape  = s.createStrokedShape(gp);
		Area area = new Area(shape);
		ShapeStyle style = endStyle;
		// endStyle is drawn at the first segment's start point, facing along that segment's
		// reversed tangent. startStyle is drawn at the last segment's end point.
		if(style != null) {
			CubicBezier seg = getSegment(0);
			Size dir = seg.reversed().tangentAt(1.0).normalized();
			style.drawShapeScaled(area, seg.startPoint, GeometryUtil.angle(dir.width, dir.height), H, A, arrowScale);
		}
		style = startStyle;
		if(style != null) {
			CubicBezier seg = getSegment(getSegmentCount()-1);
			Size dir = seg.tangentAt(1.0).normalized();
			style.drawShapeScaled(area, seg.endPoint, GeometryUtil.angle(dir.width, dir.height), H, A, arrowScale);
		}
		return area;
	}

	@Override
	public final Shape createStrokeShape() {
		// The stroke shape is the same outline built with no extra width.
		return buildOutline(0.0);
	}
	
	@Override
	public final Shape createOutlineShape() {
		return buildOutline(outlineWidth);
	}
    
    @Override
    public final void paint(Graphics2D g, boolean printing)
    {
        super.paint(g, printing);
    }

}
