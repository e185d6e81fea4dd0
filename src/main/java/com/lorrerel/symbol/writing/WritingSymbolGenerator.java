/*
 * Draws the four balloon symbols into a Symbol in the same way as the dingbat generator, but its
 * lookup map is filled when the class initializes. Each outline is read once from an XML resource
 * through WritingSymbolRes, or traced from a Webdings glyph when that read fails, and stored on
 * its WritingSymbolType constant. populate maps symbol.idCode to a constant and adds its outline
 * with a thin frame and its colours, or a plain square.
 */
package com.lorrerel.symbol.writing;

import com.lorrerel.symbol.Symbol;
import com.lorrerel.symbol.SymbolGenerator;

import java.awt.Font;
import java.awt.Shape;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import unnamed.Rect;
import unnamed.ShapeUtil;

public class WritingSymbolGenerator extends SymbolGenerator {
	private static final HashMap symbolsByKey;
	private static WritingSymbolGenerator instance;
	
	static {
		// Assigned before values() runs, because values() can start the enum's initialization, and
		// each constructor puts itself into this map through getSymbolMap. The loop below then
		// puts the same pairs again, replacing each entry with an equal one.
		symbolsByKey = new HashMap();
		WritingSymbolType[] symbols = WritingSymbolType.values();
		for (WritingSymbolType o : symbols) {
			symbolsByKey.put(o.key, o);
		}
		instance = null;
	}
	
	private WritingSymbolGenerator() {
	}

	@Override
	public final Iterable getShapes() {
		return Arrays.asList(WritingSymbolType.values());
	}

	public static WritingSymbolGenerator getInstance() {
		if (instance == null) {
			instance = new WritingSymbolGenerator();
		}
		return instance;
	}

	@Override
	public final void populate(Symbol symbol, List list) {
		// No lazy fill is needed, since the static block already filled the map. "balloon.shout"
		// finds BALLOON_SHOUT with fill RED.lighten(0.9) and frame RED; a key outside the four, or
		// null, gets addSquare.
		WritingSymbolType t = (WritingSymbolType) symbolsByKey.get(symbol.idCode);
		if (t != null) {
			addFillAndFrame(symbol, list, t.shape, thinStroke);
			symbol.setFillColor(t.fillColor);
			symbol.setFrameColor(t.strokeColor);
		} else {
			addSquare(symbol, list);
		}
	}
	
	private static Shape balloonDialog() {
		return loadSymbol(
			"BalloonDialog",
			"\uf05e",
			"Webdings",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}

	private static Shape balloonShout() {
		return loadSymbol(
			"BalloonShout",
			"\uf07b",
			"Webdings",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}
	
	private static Shape balloonThink() {
		return loadSymbol(
			"BalloonThink",
			"\uf05b",
			"Webdings",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}
	
	private static Shape balloonTalk() {
		return loadSymbol(
			"BalloonTalk",
			"\uf028",
			"Webdings",
			Font.PLAIN,
			centeredBounds(0.6)
		);
	}
	
	/**
	 * Any exception from the resource read is reported by name on System.err and replaced by the
	 * glyph outline, so a missing BalloonTalkShape.xml still yields a shape.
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
		return ShapeUtil.textOutline(glyph, new Font(fontName, fontStyle, 24), bounds);
	}

	private static Shape loadShapeResource(String name) throws IOException, ParserConfigurationException, SAXException {
		return WritingSymbolRes.getInstance().loadShape(name + "Shape.xml");
	}

	public static Shape getBalloonTalk() {
		return balloonTalk();
	}

	public static Shape getBalloonThink() {
		return balloonThink();
	}

	public static Shape getBalloonShout() {
		return balloonShout();
	}

	public static Shape getBalloonDialog() {
		return balloonDialog();
	}

	/**
	 * Returns the live map, not a copy, so puts through it, such as those from WritingSymbolType's
	 * constructor, change what populate finds.
	 */
	public static HashMap getSymbolMap() {
		return symbolsByKey;
	}
}
