package com.lorrerel.symbol;

import com.lorrerel.graphics.ColorRGB;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.List;

import unnamed.AreaSymbol;
import unnamed.Point2;
import unnamed.Rect;
import unnamed.Size;

public abstract class SymbolGenerator {
	
	/**********************************************************************
	* 
	*                     g e n e r a t o r    i n t e r f a c e
	* 
	**********************************************************************/
	
	// Add SymbolRenderers to the list.
	// Default implementation adds a square.
	// Derived classes can override this to add more SymbolRenderers.
	public void populate(Symbol symbol, List list) {
		SymbolGenerator.addSquare(symbol, list);
	}
	
	public abstract Iterable getShapes();
	
	// Return a rect centered at the origin whose half-width and half-height
	// are both halfSize.
	public static Rect centeredBounds(double halfSize) {
		return new Rect(-halfSize, -halfSize, halfSize * 2.0, halfSize * 2.0);
	}
	
	/**********************************************************************
	* 
	*            r e n d e r e r   c o l l e c t i o n   m e t h o d s
	* 
	**********************************************************************/
	
	private static final float[] dashPattern = {0.1f, 0.12f};
	
	/**
	 * The frame is 0.05 wide, centred on the outline, so bounds extend 0.025 beyond each shape.
	 */
	public static final BasicStroke thinStroke = new BasicStroke(0.05f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
	public static final BasicStroke dashedStroke = new BasicStroke(0.05f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dashPattern, 0.0f);
	
	private static Shape cachedSquare = null;
	
	/**
	 * A single shared instance. Callers must not modify it.
	 */
	public static Shape squareShape() {
		if (cachedSquare == null) {
			cachedSquare = new Rectangle2D.Double(
				-0.5,-0.5, 1.0,1.0);
		}
		return cachedSquare;
	}
	
	public static void addSquare(Symbol symbol, List list) {
		addFillAndFrame(symbol, list,
			squareShape(), dashedStroke);
		symbol.setFrameColor(ColorRGB.WHITE);
	}
	
	/**
	 * Size 0.6 and offset 0.195. They are added back, middle, then front, and draw paints in list
	 * order, so later squares cover earlier ones. Each square is lighter than the one before.
	 */
	public static void addLayeredSquares(Symbol symbol, List list) {
		final double halfSize = 0.3;
		final Point2 ofs = new Point2(halfSize * 0.65, halfSize * 0.65);
		final Size sz  = new Size(halfSize * 2.0, halfSize * 2.0);
		
		final Rect squareRect1 = new Rect(Point2.ORIGIN, sz).centeredAt(Point2.ORIGIN);
		final Rect squareRect2 = squareRect1.centeredAt(ofs.negate());
		final Rect squareRect3 = squareRect1.centeredAt(ofs);
		final ColorRGB c1 = ColorRGB.BLUE.lighten(0.5);
		addColoredFillAndFrame(symbol, list,
			squareRect2.toRectangle2D(), c1, thinStroke);
		final ColorRGB c2 = c1.lighten(0.5);
		addColoredFillAndFrame(symbol, list,
			squareRect1.toRectangle2D(), c2, thinStroke);
		final ColorRGB c3 = c2.lighten(0.5);
		addColoredFillAndFrame(symbol, list,
			squareRect3.toRectangle2D(), c3, thinStroke);
	}
	
	public static void addFillAndFrame(
		Symbol symbol,
		List list, Shape fillShape, Stroke frameStroke) {
		// The fill is added before the frame, so the frame paints over it.
		list.add(new AreaSymbol(new Area(fillShape),
			symbol, SymbolLayer.FILL));
		list.add(new AreaSymbol(
			new Area(frameStroke.createStrokedShape(fillShape)),
			symbol, SymbolLayer.FRAME));
	}
	
	public static void addColoredFillAndFrame(
		Symbol symbol,
		List list, Shape fillShape, ColorRGB fillColor, Stroke frameStroke) {
		// The fill takes an explicit colour instead of the FILL layer. The frame still uses FRAME.
		list.add(new AreaSymbol(new Area(fillShape), symbol, fillColor));
		list.add(new AreaSymbol(
			new Area(frameStroke.createStrokedShape(fillShape)),
			symbol, SymbolLayer.FRAME));
	}
	
}
