/*
 * Supplies the outlines and colours for a fixed set of dingbat symbols and draws them into a
 * Symbol. Each outline is made once, when DingbatSymbolType's constants are created. It is read
 * from an XML resource through DingbatSymbolRes; if that read fails, it is traced from a font
 * glyph instead, or for the no-sign built from a circle and a line. The star is always built from
 * geometry. populate looks the symbol's idCode up in a key map filled from those constants. It
 * adds the stored outline with a thin frame and the constant's colours, or a plain square when the
 * key is unknown.
 */
package com.lorrerel.symbol.dingbat;

import com.lorrerel.symbol.Symbol;
import com.lorrerel.symbol.SymbolGenerator;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import unnamed.Point2;
import unnamed.Rect;
import unnamed.ShapeUtil;
import unnamed.GeometryUtil;

public class DingbatSymbolGenerator extends SymbolGenerator {
	/**
	 * Raw map from each constant's key string to its DingbatSymbolType; populate fills it, and
	 * only populate reads it.
	 */
	private static final HashMap symbolsByKey;
	private static DingbatSymbolGenerator instance;
	
	static {
		// The map is filled on first use in populate, not here: code that loads the enum first runs
		// this block from the enum's constructors, which call the static getters below, and there
		// values() has no constants yet.
		symbolsByKey = new HashMap();
		instance = null;
	}
	
	private DingbatSymbolGenerator() {
	}

	@Override
	public final Iterable getShapes() {
		// Returns a fixed-size list over a fresh array of all constants in declaration order, each
		// carrying its prebuilt shape.
		return Arrays.asList(DingbatSymbolType.values());
	}

	/**
	 * Created on the first call; later calls return the same object, since the constructor is
	 * private and nothing else assigns instance.
	 */
	public static DingbatSymbolGenerator getInstance() {
		if (instance == null) {
			instance = new DingbatSymbolGenerator();
		}
		return instance;
	}

	@Override
	public final void populate(Symbol symbol, List list) {
		// The map stays empty until the first populate call, which fills it once with all ten
		// constants; later calls see it non-empty and skip the loop.
		if (symbolsByKey.isEmpty()) {
			DingbatSymbolType[] symbols = DingbatSymbolType.values();
			for (DingbatSymbolType o : symbols) {
				symbolsByKey.put(o.key, o);
			}
		}
		// An idCode of "heart" finds HEART, drawn with thinStroke, fill RED and frame
		// RED.darken(0.5); an unmatched or null idCode gets null from the map and falls to
		// addSquare.
		DingbatSymbolType t = (DingbatSymbolType) symbolsByKey.get(symbol.idCode);
		if (t != null) {
			addFillAndFrame(symbol, list, t.shape, thinStroke);
			symbol.setFillColor(t.fillColor);
			symbol.setFrameColor(t.strokeColor);
		} else {
			addSquare(symbol, list);
		}
	}
	
	private static Shape star() {
		final int spikes = 5;

		final double innerRadius = 0.3;
		final double startAngle = -90;
		final boolean isClockwise = true;

		GeneralPath outline = new GeneralPath();
		// Built from geometry alone with no resource read, so it never prints a fallback message:
		// five spikes, 0.65 and inner radius 0.3, starting at -90 degrees, clockwise, centred on
		// Point2.ORIGIN.
		ShapeUtil.addStar(outline, spikes, 0.65, innerRadius, startAngle, isClockwise, Point2.ORIGIN);
		return outline;
	}

	private static Shape ballotX() {
		return loadSymbol(
			"BallotX",
			"\u2718",
			"Zapf Dingbats",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}
	
	private static Shape checkMark() {
		return loadSymbol(
			"CheckMark",
			"\u2714",
			"Zapf Dingbats",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}
	
	private static Shape lightning() {
		return loadSymbol(
			"Lightning",
			"\uf07e",
			"Webdings",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}

	private static Shape heart() {
		return loadSymbol(
			"Heart",
			"\u2665",
			"Symbol",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}

	private static Shape questionMark() {
		return loadSymbol(
			"QuestionMark",
			"?",
			"Helvetica Neue",
			Font.BOLD,
			centeredBounds(0.6)
		);
	}
	
	private static Shape asterisk() {
		return loadSymbol(
				"Asterisk",
				"*",
				"Helvetica",
				Font.BOLD,
				centeredBounds(0.6)
				);
	}

	private static Shape arrowRight() {
		return loadSymbol(
			"ArrowRight",
			"\uf0c6",
			"Wingdings 3",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}
	
	private static Shape handRight() {
		return loadSymbol(
			"HandRight",
			"\uf045",
			"Wingdings 2",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}
	
	/**
	 * Same resource-first path as loadSymbol, but the fallback builds the no-sign from geometry
	 * rather than tracing a font glyph.
	 */
	private static Shape intlNoShape() {
		final String name = "IntlNo";
		Shape s;
		try {
			s = loadShapeResource(name);
		} catch (final Exception e) {
			System.err.println("Shape not found: " + name + ". Falling back to local glyph symbol generation.");
			s = buildIntlNo();
		}
		return s;
	}
	
	// Circle with a diagonal bar, stroked into a single outline.
	private static Area buildIntlNo() {
		final double relRadius = 0.6;
		final double relLineWidth = 0.2;
		
		final double lineWidth = relLineWidth;
		final double outerRadius = relRadius;

		// Sizes are relative: outer radius 0.6 and stroke width 0.2, so borderWidth is 0.1 and the
		// ring's centre-line radius is 0.5.
		final double borderWidth = lineWidth / 2;
		final double radius = outerRadius - borderWidth;
		final double lineAngle = GeometryUtil.toRadians(45);

		final Rect bnds = centeredBounds(relRadius);
		// The circle is inset by half the stroke width, because stroking adds 0.1 on each side;
		// that puts the ring's outer edge back on bnds.
		final Rect innerBnds = bnds.inset(borderWidth);
		final Shape bg = new Ellipse2D.Double(innerBnds.getX(), innerBnds.getY(), innerBnds.getWidth(), innerBnds.getHeight());
		final GeneralPath stamp = new GeneralPath(bg);
		stamp.setWindingRule(GeneralPath.WIND_NON_ZERO);
		// The bar runs along the 0.5 centre line turned by 45 and 225 degrees, about (0.354,
		// 0.354) to (-0.354, -0.354), crossing the origin and ending mid-ring.
		final Point2 p1 = (new Point2(radius, 0)).rotate(lineAngle, Point2.ORIGIN);
		final Point2 p2 = (new Point2(radius, 0)).rotate(lineAngle + GeometryUtil.toRadians(180), Point2.ORIGIN);
		ShapeUtil.moveTo(stamp, p1);
		ShapeUtil.lineTo(stamp, p2);
		// Butt caps end the bar exactly at those points; its corners then sit about sqrt(0.5² +
		// 0.1²) ≈ 0.51 from the origin, inside the 0.6 outer edge. Wrapping the single stroked
		// path in an Area merges ring and bar into one outline.
		final BasicStroke stroke = new BasicStroke((float) lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
		final Area a = new Area(stroke.createStrokedShape(stamp));
		// Writes the built outline with ShapeUtil.printShapeXml, the format that
		// DingbatSymbolRes.loadShape reads back.
		ShapeUtil.printShapeXml(a, "IntlNo");
		return a;
	}
	
	/**
	 * Any exception from the resource read is caught here: a missing file, an I/O error or invalid
	 * XML. The name goes to System.err and the outline is traced from the glyph instead, so a
	 * failed read never reaches the caller.
	 */
	private static Shape loadSymbol(String name, String glyph, String fontName, int style, Rect bounds) {
		Shape s;
		try {
			s = loadShapeResource(name);
		} catch (Exception e) {
			System.err.println("Shape not found: " + name + ". Falling back to local glyph symbol generation.");
			s = glyphShape(glyph, fontName, style, bounds);
		}
		return s;
	}
	
	private static Shape glyphShape(
		String glyph, 
		String fontName,
		int fontStyle,
		Rect bounds
	) {
		// The glyph is set at 24 points and passed with the target bounds to
		// ShapeUtil.textOutline. A family that is not installed makes Font fall back to the Dialog
		// font, so the outline may come from another glyph.
		return ShapeUtil.textOutline(glyph, new Font(fontName, fontStyle, 24), bounds);
	}

	private static Shape loadShapeResource(String name) throws IOException, ParserConfigurationException, SAXException {
		// Appends "Shape.xml", so "Heart" becomes "HeartShape.xml".
		return DingbatSymbolRes.getInstance().loadShape(name + "Shape.xml");
	}

	/**
	 * The public getters cache nothing: each call reads or builds a new shape. DingbatSymbolType
	 * calls each one once while creating its constants and keeps the result.
	 */
	public static Shape getQuestionMark() {
		return questionMark();
	}

	public static Shape getCheckMark() {
		return checkMark();
	}

	public static Shape getBallotX() {
		return ballotX();
	}
	
	public static Shape getAsterisk() {
		return asterisk();
	}
	
	public static Shape getArrowRight() {
		return arrowRight();
	}
	
	public static Shape getStar() {
		return star();
	}
	
	public static Shape getHandRight() {
		return handRight();
	}

	public static Shape getHeart() {
		return heart();
	}
	
	public static Shape getLightning() {
		return lightning();
	}
	
	public static Shape getIntlNo() {
		return intlNoShape();
	}
}
