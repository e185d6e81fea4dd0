/*
 * Loads balloon outlines from XML resources stored beside this class, through an instance created
 * when the class loads; WritingSymbolGenerator supplies names ending in "Shape.xml".
 */
package com.lorrerel.symbol.writing;

import java.awt.Shape;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import unnamed.ActionGroup;
import unnamed.DomUtils;
import unnamed.ShapeUtil;

public class WritingSymbolRes extends ActionGroup {
	public static final WritingSymbolRes instance = new WritingSymbolRes();
	
	public static WritingSymbolRes getInstance() {
		return instance;
	}

	/**
	 * Reads a shape file written by ShapeUtil.printShapeXml, found beside this class.
	 */
	public final Shape loadShape(String name) throws IOException, ParserConfigurationException, SAXException {
		// A relative name resolves against this class's package. A null stream for a missing
		// resource becomes an IOException, which the generator catches. The stream is closed after
		// parsing, even when parsing throws.
		try (InputStream in = getClass().getResourceAsStream(name)) {
			if (in == null)
				throw new IOException("No shape resource " + name);
			return ShapeUtil.shapeFromXml(DomUtils.parseDocument(in));
		}
	}
}
