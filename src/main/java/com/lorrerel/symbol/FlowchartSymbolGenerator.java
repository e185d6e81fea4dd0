/*
 * Builds the outlines for the flowchart shape types and turns a Symbol into renderers. Each
 * private outline method returns a new Shape in symbol units centred near the origin, most about
 * 1.5 wide and 0.95 high. The public accessors expose these to FlowchartShapeType, whose constants
 * keep one Shape each. A shared map from dotted names to constants lets populate, which Symbol
 * calls lazily, find the outline for an idCode and add a fill plus a thin frame. Ids with no entry
 * fall back to the generic dashed square.
 */
package com.lorrerel.symbol;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.Point2;
import unnamed.Rect;
import unnamed.ShapeUtil;

public class FlowchartSymbolGenerator extends SymbolGenerator {

	/**
	 * Keyed by FlowchartShapeType.name strings, not by constant identifiers; getRegistry hands out
	 * this live map and the enum constructor writes into it.
	 */
	private static final HashMap shapesByName = new HashMap();
	
	static {
		// Registers every constant under its dotted name so populate can map an idCode back to its
		// shape.
		for (final FlowchartShapeType shape : FlowchartShapeType.values()) {
			shapesByName.put(shape.name, shape);
		}
	}
	
	@Override
	public final Iterable getShapes() {
		// Lists every shape type in declaration order, as a fixed-size list over a new values()
		// array.
		return Arrays.asList(FlowchartShapeType.values());
	}
	
	/**
	 * Created on first getInstance call and reused afterwards. Symbol.fromElement finds that
	 * method reflectively by the name "getInstance", so renaming it breaks loading saved symbols.
	 */
	private static FlowchartSymbolGenerator instance = null;
	
	public static FlowchartSymbolGenerator getInstance() {
		if (instance == null) {
			instance = new FlowchartSymbolGenerator();
		}
		return instance;
	}
	
	private FlowchartSymbolGenerator() {}
	
	@Override
	public final void populate(Symbol symbol, List list) {
		// A lookup miss, e.g. idCode "foo", leaves shape null and takes the dashed-square branch.
		final FlowchartShapeType shape = (FlowchartShapeType) shapesByName.get(symbol.idCode);
		if (shape != null) {
			// The frame color is set after the renderers are added, replacing Symbol's default
			// frame color for every known flowchart shape.
			addFillAndFrame(symbol, list, shape.shape, thinStroke);
			symbol.setFrameColor(frameColor);
		} else {
			// addSquare uses the dashed stroke and sets a white frame color.
			addSquare(symbol, list);
		}
	}
	
	/**********************************************************************
	* 
	*           s h a p e    o u t l i n e   m e t h o d s
	* 
	**********************************************************************/
	
	// The following shape outlines approximate various non-text flowchart
	// shapes.
		
	private static Shape rectangleOutline() {
		// Spans x from -0.75 to 0.75 and y from -0.475 to 0.475; many outlines below reuse these
		// bounds.
		return new Rectangle2D.Double(-0.75,-0.475, 1.5,0.95);
	}
	
	private static Shape roundedRectangleOutline() {
		// Same box as the rectangle, with corner arcs 0.5 wide and high.
		return new RoundRectangle2D.Double(-0.75,-0.475, 1.5,0.95, 0.5,0.5);
	}
	
	private static Shape ovalOutline() {
		// The 0.6 arc size equals the 0.6 box height, so each end is a full semicircle of radius
		// 0.3 and only the middle 1.0 of the 1.6 width is straight.
		return new RoundRectangle2D.Double(-0.8,-0.3, 1.6,0.6, 0.6,0.6);
	}
	
	private static Shape ellipseOutline(double scale) {
		// Diameter is 1.05 times scale: 1.05 for the circle, 0.735 for the inner double circle and
		// 0.525 for the on-page connector.
		final double size = 1.05 * scale;
		return new Ellipse2D.Double(-size/2,-size/2, size,size);
	}
	
	private static Shape circleOutline() {
		return ellipseOutline(1.0);
	}
	
	private static Shape doubleCircleOutline() {
		final GeneralPath gp = new GeneralPath(ellipseOutline(1));
		// Appended with connect=false, so the inner 0.735 circle stays a separate subpath and the
		// frame stroke draws both rings.
		gp.append(new GeneralPath(ellipseOutline(0.7)), false);
		return gp;
	}
	
	private static Shape tapeOutline() {
		// With the 1.05 circle, x1 = 0, x2 = 0.525 + 0.1 = 0.625, y2 = 0.525 and y1 = 0.325; the
		// rectangle built from these is unioned into the circle's Area, so fill and frame follow
		// one merged outline.
		final Area area = new Area(circleOutline());
		final Rect bounds = new Rect(area.getBounds2D());
		final double x1 = bounds.getCenter().x;
		final double x2 = bounds.getMaxX() + 0.1;
		final double y2 = bounds.getMaxY();
		final double y1 = y2 - 0.2;
		final Rect b2 = new Rect(x1, y1, x2, y2, false);
		area.add(new Area(b2.toRectangle2D()));
		return area;
	}
	
	private static Shape smallCircleOutline() {
		return ellipseOutline(0.5);
	}
	
	private static Shape downPentagonOutline() {
		// Height is 0.63, so x spans ±0.2625, the box runs from y = -0.315 to 0.0525, and the
		// bottom tip at y = 0.315 lies 0.2625 (half the width) below the box.
		final double width = 0.525;
		final double height = width * 1.2;
		final double x1 = -width/2;
		final double x2 = width/2;
		final double y1 = -height/2;
		final double y2 = (height/2) - (width/2);
		
		final Point2 ul = new Point2(x1,y1);
		final Point2 ur = new Point2(x2,y1);
		final Point2 lr = new Point2(x2,y2);
		final Point2 ll = new Point2(x1,y2);
		final Point2 bottom  = new Point2(0.0,height/2);
		
		final GeneralPath gp = new GeneralPath();
		ShapeUtil.addPolygon(gp, new Point2[]{ul, ur, lr, bottom, ll});
		return gp;
	}
	
	private static Shape triangleUpOutline() {
		final GeneralPath gp = new GeneralPath();
		// triangleDownOutline passes the same values with the angle and the y of the offset point
		// negated.
		ShapeUtil.addRegularPolygon(gp, 3, 1/1.5, -90, true, new Point2(0,1/6.0));
		return gp;
	}
	
	private static Shape triangleDownOutline() {
		final GeneralPath gp = new GeneralPath();
		ShapeUtil.addRegularPolygon(gp, 3, 1/1.5, 90, true, new Point2(0,-1/6.0));
		return gp;
	}
	
	private static Shape octagonOutline() {
		final GeneralPath gp = new GeneralPath();
		// -22.5 is half of the 45-degree step between eight vertices.
		ShapeUtil.addRegularPolygon(gp, 8, 0.55, -22.5, true);
		return gp;
	}
	
	private static Shape pentagonOutline() {
		final GeneralPath gp = new GeneralPath();
		// The 0.05 offset point moves the pentagon slightly along y.
		ShapeUtil.addRegularPolygon(gp, 5, 0.6, -18, true, new Point2(0,0.05));
		return gp;
	}
	
	private static Shape crystalOutline() {
		final GeneralPath gp = new GeneralPath();
		// A diamond with its four points 0.55 from the centre on each axis.
		ShapeUtil.addPolygon(gp, new Point2[]{
			new Point2( 0.0,-0.55), new Point2( 0.55,0.0),
			new Point2( 0.0, 0.55), new Point2(-0.55,0.0)
		});
		return gp;
	}

	private static Shape lozengeOutline() {
		final GeneralPath gp = new GeneralPath();
		// Same layout as the crystal but stretched to ±0.8 in x and ±0.525 in y.
		ShapeUtil.addPolygon(gp, new Point2[]{
			new Point2( 0.0,-0.525), new Point2( 0.8,0.0),
			new Point2( 0.0, 0.525), new Point2(-0.8,0.0)
		});
		return gp;
	}
	
	private static Shape parallelogramOutline() {
		final GeneralPath gp = new GeneralPath();
		// Both horizontal edges are about 1.4 long at y = ±0.475; the edge at y = -0.475 runs from
		// -0.5 to 0.9 and the one at 0.475 from -0.9 to 0.5, giving the 0.4 slant.
		ShapeUtil.addPolygon(gp, new Point2[]{
			new Point2(-0.49999999999999994,-0.475), new Point2(0.8999999999999999,-0.475),
			new Point2(0.49999999999999994, 0.475),  new Point2(-0.8999999999999999,0.475)
		});
		return gp;
	}
			
	private static Shape rectangleLinedOutline() {
		final double x1 = -0.55;
		// Inner lines sit at x = ±0.55, 0.2 inside each ±0.75 side of the rectangle, and are added
		// as extra subpaths, not closed into the outline.
		final double x2 = (-x1);
		final double y1 = -0.475;
		final double y2 = 0.475;

		final GeneralPath gp = new GeneralPath(rectangleOutline());
		ShapeUtil.addLine(gp, new Point2(x1,y1), new Point2(x1,y2));
		ShapeUtil.addLine(gp, new Point2(x2,y1), new Point2(x2,y2));
		return gp;
	}
	
	private static Shape squareLinedOutline() {
		final Point2 p1 = new Point2(-0.5,-0.3);
		final Point2 p2 = new Point2(0.5,p1.y);
		final Point2 p3 = new Point2(-0.3, -0.5);
		final Point2 p4 = new Point2(p3.x, 0.5);

		// On the unit square (±0.5), the line at y = -0.3 crosses the full width and the one at x
		// = -0.3 the full height, each 0.2 in from an edge.
		final GeneralPath gp = new GeneralPath(squareShape());
		ShapeUtil.addLine(gp, p1, p2);
		ShapeUtil.addLine(gp, p3, p4);
		return gp;
	}
	
	private static Shape trapezoidDownOutline() {
		final double topLeft = -0.775;
		final double topRight = 0.775;
		final double top = -0.475;
		
		final GeneralPath gp = new GeneralPath();
		// The edge at y = top spans ±0.775 and the edge at y = -top spans ±0.475, so the shape
		// is wider at the top.
		ShapeUtil.addPolygon(gp, new Point2[]{
			new Point2(topLeft,top), new Point2(topRight,top),
			new Point2(0.47500000000000003,-top), new Point2(-0.47500000000000003,-top)
		});
		return gp;
	}
	

	private static Shape slantOutline() {
		final GeneralPath gp = new GeneralPath();
		// A rectangle whose x = -0.75 corner at the y = -0.475 side is moved to y ≈ -0.075, 0.4
		// closer to the middle than its neighbour at x = 0.75.
		ShapeUtil.addPolygon(gp, new Point2[]{
			new Point2(-0.75,-0.07499999999999996), new Point2(0.75,-0.475),
			new Point2(0.75,0.475),  new Point2(-0.75,0.475)
		});
		return gp;
	}
	

	/**
	 * dx1 and dx2 shift the x of the left and right edges. leftOffset and rightOffset are passed
	 * to addArc for the left and right sides.
	 */
	private static GeneralPath bowPath(double leftOffset, double rightOffset,
		double dx1, double dx2, boolean isClosed) {
		
		// Base box is the standard ±0.75 by ±0.475 rectangle; p1 to p4 run around it, with dx1 and
		// dx2 applied to the left and right x values.
		final double x1 = -0.75;
		final double x2 =  0.75;
		final double y1 = -0.475;
		final double y2 =  0.475;
		
		final Point2 p1 = new Point2(x1+dx1,y1); 
		final Point2 p2 = new Point2(x2+dx2,y1);
		final Point2 p3 = new Point2(x2+dx2,y2);
		final Point2 p4 = new Point2(x1+dx1,y2);
		
		GeneralPath gp = new GeneralPath();
		
		// The straight edges join p1 to p2 and p3 to p4; the two arcs form the right and left
		// sides.
		ShapeUtil.moveTo(gp, p1);
		ShapeUtil.lineTo(gp, p2);
		ShapeUtil.addArc(gp, p3, rightOffset);
		ShapeUtil.lineTo(gp, p4);
		ShapeUtil.addArc(gp, p1, leftOffset);
		ShapeUtil.closePath(gp);
		// After the close, this adds a second arc from p2 to p3 with rightOffset negated, as a
		// separate subpath.
		if (isClosed) {
			ShapeUtil.lineTo(gp, p2);
			ShapeUtil.addArc(gp, p3, -rightOffset);
		}
		return gp;
	}
	
	private static Shape bowLeftOutline() {
		// Left edge moves in to x = -0.675 and gets offset -0.3; the right edge stays at 0.75 with
		// offset +0.3.
		return bowPath(-0.3, 0.3, 0.075, 0, false);
	}
	
	private static Shape bowOutOutline() {
		// Both edges move in by 0.075, to ±0.675, and both arcs get offset -0.3.
		return bowPath(-0.3, -0.3, 0.075, -0.075, false);
	}
	


	private static Shape cylinderOutline() {
		final Point2 p1 = new Point2(-0.5, -0.475);
		final Point2 p2 = new Point2(0.5,  -0.475);
		final Point2 p3 = new Point2(0.5,   0.475);
		final Point2 p4 = new Point2(-0.5,  0.475);
		// Given r1's origin and size, r1 and r2 are 0.5-wide, full-height (0.95) boxes centred on
		// the right edge x = 0.5 and the left edge x = -0.5.
		final Rect r1 = new Rect(p2.x-0.25, p2.y, 0.5,0.95);
		final Rect r2 = new Rect(p1.x-0.25, p1.y, 0.5,0.95);
		final GeneralPath gp = new GeneralPath();
		ShapeUtil.moveTo(gp, p1);
		ShapeUtil.lineTo(gp, p2);
		// Arcs on r1 starting at 90 and, after the close, at 270, each sweeping -180, together
		// cover all of the right ellipse box; the second one is left as its own subpath starting
		// at p3.
		ShapeUtil.addArc(gp, r1, 90, -180);
		ShapeUtil.lineTo(gp, p4);
		ShapeUtil.addArc(gp, r2, 270, -180);
		ShapeUtil.closePath(gp);
		ShapeUtil.moveTo(gp, p3);
		ShapeUtil.addArc(gp, r1, 270, -180);
		return gp;
	}
	

	private static Shape squareCircleOutline() {
			final Point2 p1 = new Point2(-0.5, -0.5);
			final Point2 p2 = new Point2( 0.0, -0.5);
			final Point2 p3 = new Point2(-0.5,  0.5);
			// r1 is the 1x1 box at (-0.5, -0.5), and p2 sits at the middle of its y = -0.5 edge,
			// where the 90-degree arc starts; the 180-degree sweep gives the right half its round
			// side while the left half keeps square corners.
			final Rect r1 = new Rect(p2.x-0.5, p2.y, 1,1);
			final GeneralPath gp = new GeneralPath();
			ShapeUtil.moveTo(gp, p1);
			ShapeUtil.lineTo(gp, p2);
			ShapeUtil.addArc(gp, r1, 90, -180);
			ShapeUtil.lineTo(gp, p3);
			ShapeUtil.closePath(gp);
			return gp;
	}
	
	
	private static Shape documentOutline() {
		final Point2 p1 = new Point2(-0.75, -0.475);
		final Point2 p2 = new Point2(0.75,  -0.475);
		final Point2 p3 = new Point2(0.75,   0.27499999999999997);
		final Point2 p4 = new Point2(-0.75,  0.375);
		
		final GeneralPath gp = new GeneralPath();
		ShapeUtil.moveTo(gp, p1);
		ShapeUtil.lineTo(gp, p2);
		ShapeUtil.lineTo(gp, p3);
		// The right side ends at y = 0.275 and the left at y = 0.375, so the curved edge runs
		// across the y = 0.475 side at unequal heights, with arc depth 0.2.
		ShapeUtil.addSymmetricArc(gp, p4, 0.2);
		ShapeUtil.lineTo(gp, p1);
		ShapeUtil.closePath(gp);
		return gp;
	}
	

	private static Shape stripOutline() {
		final Point2 p1 = new Point2(-0.75, -0.32499999999999996);
		final Point2 p2 = new Point2(0.75,  -0.325);
		final Point2 p3 = new Point2(0.75,   0.32499999999999996);
		final Point2 p4 = new Point2(-0.75,  0.325);
		
		final GeneralPath gp = new GeneralPath();
		ShapeUtil.moveTo(gp, p1);
		// Both long edges at y = ±0.325 are curved with the same 0.2 depth; only the two ends are
		// straight.
		ShapeUtil.addSymmetricArc(gp, p2, 0.2);
		ShapeUtil.lineTo(gp, p3);
		ShapeUtil.addSymmetricArc(gp, p4, 0.2);
		ShapeUtil.lineTo(gp, p1);
		ShapeUtil.closePath(gp);
		return gp;
	}
	

	private static Shape cardOutline() {
		final Point2 p1 = new Point2(-0.45, -0.475);
		final Point2 p2 = new Point2(-0.75, -0.175);
		final Point2 p3 = new Point2(0.75,  -0.475);
		final Point2 p4 = new Point2(0.75,   0.475);
		final Point2 p5 = new Point2(-0.75,  0.475);
		
		final GeneralPath gp = new GeneralPath();
		// Visiting p2 after p5 closes back to p1, cutting the top-left corner with a 0.3 by 0.3
		// diagonal.
		ShapeUtil.addPolygon(gp, new Point2[]{p1, p3, p4, p5, p2});
		return gp;
	}
	

	private static Shape displayOutline() {
		// The right side is an arc of offset -0.3 between x = 0.65 points; the left side goes from
		// p4 to the point p5 at (-0.75, 0) and back to p1 with two arcs of offset -0.1.
		final Point2 p1 = new Point2(-0.30000000000000004,   -0.475);
		final Point2 p2 = new Point2(0.65,   -0.475);
		final Point2 p3 = new Point2(0.65,    0.475);
		final Point2 p4 = new Point2(-0.30000000000000004,    0.475);
		final Point2 p5 = new Point2(-0.75,      0.0);
		
		final GeneralPath gp = new GeneralPath();
		ShapeUtil.moveTo(gp, p1);
		ShapeUtil.lineTo(gp, p2);
		ShapeUtil.addArc(gp, p3, -0.3);
		ShapeUtil.lineTo(gp, p4);
		ShapeUtil.addArc(gp, p5, -0.1);
		ShapeUtil.addArc(gp, p1, -0.1);
		ShapeUtil.closePath(gp);
		return gp;
	}
	

	private static Shape hexagonOutline() {
		final Point2 p1 = new Point2(-0.45, -0.475);
		final Point2 p2 = new Point2(0.45,  -0.475);
		final Point2 p3 = new Point2(0.45,   0.475);
		final Point2 p4 = new Point2(-0.45,  0.475);
		final Point2 p5 = new Point2(0.8,     0);
		final Point2 p6 = new Point2(-0.8,    0);
		
		final GeneralPath gp = new GeneralPath();
		// The order p1, p2, p5, p3, p4, p6 walks around the outline so edges never cross: straight
		// edges from -0.45 to 0.45 on y = ±0.475, side points at x = ±0.8.
		ShapeUtil.addPolygon(gp, new Point2[]{p1, p2, p5, p3, p4, p6});
		return gp;
	}
	

	
	/**
	 * Each accessor builds a new Shape on every call; FlowchartShapeType calls each one once per
	 * constant.
	 */
	public static Shape rectangle() {return rectangleOutline();}
	public static Shape rectangleLined() {return rectangleLinedOutline();}
	public static Shape roundedRectangle() {return roundedRectangleOutline();}
	
	public static Shape circle() {return circleOutline();}
	public static Shape doubleCircle() {return doubleCircleOutline();}
	
	public static Shape lozenge() {return lozengeOutline();}
	public static Shape hexagon() {return hexagonOutline();}
	public static Shape oval() {return ovalOutline();}
	public static Shape parallelogram() {return parallelogramOutline();}
	public static Shape trapezoidDown() {return trapezoidDownOutline();}
	
	public static Shape squareLined() {return squareLinedOutline();}
	
	public static Shape crystal() {return crystalOutline();}
	public static Shape pentagon() {
		return pentagonOutline();
	}
	public static Shape octagon() {
		return octagonOutline();
	}
	public static Shape triangleUp() {
		return triangleUpOutline();
	}
	public static Shape triangleDown() {
		return triangleDownOutline();
	}
	
	public static Shape display() {return displayOutline();}

	public static Shape document() {return documentOutline();}
	
	public static Shape bowLeft() {
		return bowLeftOutline();
	}
	public static Shape bowOut() {
		return bowOutOutline();
	}
	public static Shape slant() {
		return slantOutline();
	}

	public static Shape squareCircle() {return squareCircleOutline();}

	public static Shape cylinder() {return cylinderOutline();}
	public static Shape card() {return cardOutline();}
	public static Shape tape() {return tapeOutline();}
	public static Shape strip() {return stripOutline();}
	
	/**
	 * The off-page connector is the pentagon box with a pointed end; the on-page connector is the
	 * 0.525 circle.
	 */
	public static Shape connectorOffPage() {return downPentagonOutline();}
	public static Shape connectorOnPage() {return smallCircleOutline();}
	
	
	/**
	 * Blue mixed with green by 0.3, then lightened by 0.75; populate applies it as the frame color
	 * of every known flowchart shape.
	 */
	private static final ColorRGB frameColor =
		ColorRGB.BLUE.interpolate(ColorRGB.GREEN, 0.3).lighten(0.75);
	
	/**
	 * Returns the map itself, not a copy, so callers share and can change the registry.
	 */
	public static HashMap getRegistry() {
		return shapesByName;
	}
	
}
