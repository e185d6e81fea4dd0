/*
 * Loads shape outlines from XML files stored as resources next to this class, through one shared
 * instance created when the class loads; DingbatSymbolGenerator passes it names such as
 * "HeartShape.xml".
 */
package com.lorrerel.symbol.dingbat;

import java.awt.Shape;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import unnamed.ActionGroup;
import unnamed.DomUtils;
import unnamed.ShapeUtil;

public class DingbatSymbolRes extends ActionGroup {
	public static final DingbatSymbolRes instance = new DingbatSymbolRes();
	
	public static DingbatSymbolRes getInstance() {
		return instance;
	}

	/**
	 * Reads a shape file written by ShapeUtil.printShapeXml, found beside this class.
	 */
	public final Shape loadShape(String name) throws IOException, ParserConfigurationException, SAXException {
		// A relative name resolves against this class's package. A missing resource gives null,
		// which becomes an IOException here; the generator catches it and falls back.
		// try-with-resources closes the stream whether parsing succeeds or throws.
		try (InputStream in = getClass().getResourceAsStream(name)) {
			if (in == null)
				throw new IOException("No shape resource " + name);
			return ShapeUtil.shapeFromXml(DomUtils.parseDocument(in));
		}
	}
}
