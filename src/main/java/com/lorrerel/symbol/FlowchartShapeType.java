/*
 * Lists the flowchart symbol kinds, each pairing a dotted lookup name with a unit-scale outline
 * that FlowchartSymbolGenerator builds once, when the constant is created. A Symbol's idCode is
 * matched against these names in the generator's shared registry.
 * FlowchartSymbolGenerator.populate then turns the stored outline into fill and frame renderers.
 */
package com.lorrerel.symbol;

import java.awt.Shape;

import unnamed.Named;

public enum FlowchartShapeType implements Named {
	RECTANGLE			("rectangle", FlowchartSymbolGenerator.rectangle()),
	RECTANGLE_LINED		("rectangle.lined", FlowchartSymbolGenerator.rectangleLined()),
	RECTANGLE_ROUND		("rectangle.round", FlowchartSymbolGenerator.roundedRectangle()),
	CIRCLE				("circle", FlowchartSymbolGenerator.circle()),
	CIRCLE_DOUBLE		("circle.double", FlowchartSymbolGenerator.doubleCircle()),
	LOZENGE				("lozenge", FlowchartSymbolGenerator.lozenge()),
	HEXAGON				("hexagon", FlowchartSymbolGenerator.hexagon()),
	OVAL				("oval", FlowchartSymbolGenerator.oval()),
	PARALLELOGRAM		("parallelogram", FlowchartSymbolGenerator.parallelogram()),
	TRAPEZOID_DOWN		("trapezoid.down", FlowchartSymbolGenerator.trapezoidDown()),
	/**
	 * Unlike the others, this outline is SymbolGenerator's cached 1x1 square centred on the
	 * origin, so it is the same Shape object that addSquare uses for unknown ids.
	 */
	SQUARE				("square", SymbolGenerator.squareShape()),
	SQUARE_LINED		("square.lined", FlowchartSymbolGenerator.squareLined()),
	CRYSTAL				("crystal", FlowchartSymbolGenerator.crystal()),
	PENTAGON			("pentagon", FlowchartSymbolGenerator.pentagon()),
	OCTAGON				("octagon", FlowchartSymbolGenerator.octagon()),
	TRIANGLE_UP			("triangle.up", FlowchartSymbolGenerator.triangleUp()),
	TRIANGLE_DOWN		("triangle.down", FlowchartSymbolGenerator.triangleDown()),
	DISPLAY				("display", FlowchartSymbolGenerator.display()),
	DOCUMENT			("document", FlowchartSymbolGenerator.document()),
	RECTANGLE_BOW_LEFT	("rectangle.bow.left", FlowchartSymbolGenerator.bowLeft()),
	RECTANGLE_BOW_OUT	("rectangle.bow.out", FlowchartSymbolGenerator.bowOut()),
	SLANT				("slant", FlowchartSymbolGenerator.slant()),
	SQUARE_CIRCLE		("square.circle", FlowchartSymbolGenerator.squareCircle()),
	CYLINDER			("cylinder", FlowchartSymbolGenerator.cylinder()),
	CARD				("card", FlowchartSymbolGenerator.card()),
	TAPE				("tape", FlowchartSymbolGenerator.tape()),
	STRIP				("strip", FlowchartSymbolGenerator.strip()),
	CONNECTOR_OFF_PAGE	("connector.off.page", FlowchartSymbolGenerator.connectorOffPage()),
	CONNECTOR_ON_PAGE	("connector.on.page", FlowchartSymbolGenerator.connectorOnPage());

	public String name;
	public Shape shape;
	
	/**
	 * Besides storing its fields, the constructor puts the constant into the generator's name map,
	 * which the generator's static block also fills from values(); both use the dotted name as
	 * key, so a repeated put stores the same constant again.
	 */
	private FlowchartShapeType(String name, Shape shape) {
		this.name = name;
		this.shape = shape;
		FlowchartSymbolGenerator.getRegistry().put(name, this);
	}
	
	/**
	 * Returns the dotted lookup name, e.g. "rectangle.lined", not the constant identifier that
	 * Enum.name() would give.
	 */
	public final String getName() {
		return name;
	}

}
