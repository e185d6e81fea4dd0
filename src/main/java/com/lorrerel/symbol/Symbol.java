/*
 * Represents a drawable symbol identified by a generator and an idCode. Its renderer parts are
 * built lazily by the generator, or by the generic square helpers when there is none, on the first
 * draw or bounds query; parts and 1:1 bounds are then cached. Drawing and bounds queries place the
 * symbol with one reused translate-then-scale transform. createElement writes the generator class
 * name and idCode to a DOM element, and fromElement rebuilds a symbol through the generator's
 * static getInstance or maps a special id to a shared constant.
 */
package com.lorrerel.symbol;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ClearableImage;
import unnamed.Copyable;
import unnamed.Delta2i;
import unnamed.DomSerializable;
import unnamed.DomUtils;
import unnamed.Point2;
import unnamed.Rect;
import unnamed.ColorUtil;
import unnamed.Size;
import unnamed.ShapeUtil;
import unnamed.SymbolRenderer;
import unnamed.Task2;

public class Symbol implements DomSerializable, Copyable {
	
	/**********************************************************************
	* 
	*                   c l a s s    m e m b e r s
	* 
	**********************************************************************/
	
	private static final ColorRGB defaultFillColor = ColorRGB.BLACK;
	/**
	 * These defaults are set by resetState and also replace a null passed to the color setters.
	 */
	private static final ColorRGB defaultFrameColor = ColorRGB.BLUE.lighten(0.75);
	private static final ColorRGB defaultHighlightColor = ColorRGB.BLACK;
	
	/**********************************************************************
	* 
	*                i n s t a n c e    m e m b e r s
	* 
	**********************************************************************/
	
	public SymbolGenerator generator;
	public String idCode;
	public ColorRGB fillColor;
	public ColorRGB frameColor;
	public ColorRGB highlightColor;
	
	/**
	 * Null until ensureParts runs; the list holds what the generator added and is kept for the
	 * symbol's life.
	 */
	private List parts; // of SymbolRenderer
	private Rect bounds;
	/**
	 * Scratch transform shared by draw, getScaledSize and getBoundsAt; each method resets it
	 * before use.
	 */
	private AffineTransform transform;
	
	/**********************************************************************
	* 
	*                          m e t h o d s
	* 
	**********************************************************************/
	
	public Symbol(SymbolGenerator generator, String idCode) {
		this.generator = generator;
		this.idCode = idCode;
		resetState();
	}
	
	/**
	 * Used only for the shared special instances, which have no generator, so ensureParts falls
	 * back to the generic shapes.
	 */
	private Symbol(String idCode) {
		this.idCode = idCode;
		resetState();
	}
	
	private void resetState() {
		fillColor = defaultFillColor;
		frameColor = defaultFrameColor;
		highlightColor = defaultHighlightColor;
		parts = null;
		bounds = null;
		transform = new AffineTransform();
	}
	
	public final void setFillColor(ColorRGB fillColor) {
		// A null argument restores the default; the comparison only avoids reassigning an equal
		// value.
		if (fillColor == null) fillColor = defaultFillColor;
		if (ColorUtil.isNotEqual(this.fillColor, fillColor)) {
			this.fillColor = fillColor;
		}
	}
	
	public final void setFrameColor(ColorRGB frameColor) {
		if (frameColor == null) frameColor = defaultFrameColor;
		if (ColorUtil.isNotEqual(this.frameColor, frameColor)) {
			this.frameColor = frameColor;
		}
	}
	
	private void ensureParts() {
		if (parts == null) {
			parts = new ArrayList();
			if (generator != null) {
				generator.populate(this, parts);
			} else {
				// Without a generator, "multiple" gets three overlapping squares and every other
				// id a dashed square.
				if (idCode.equals("multiple")) {
					SymbolGenerator.addLayeredSquares(this, parts);
				} else {
					SymbolGenerator.addSquare(this, parts);
				}
			}
		}
	}
	
	public final void draw(Graphics2D g, Point2 pos, double scale, double quality) {
		ensureParts();
		// Translate then scale maps a symbol point p to pos + scale * p; e.g. pos (100, 50), scale
		// 20 and p (0.75, -0.475) give (115, 40.5).
		transform.setToTranslation(pos.x, pos.y);
		transform.scale(scale, scale);
		final Task2 undoTransform = ShapeUtil.transformWith(g, transform);
		try {
			for (final Iterator i = parts.iterator(); i.hasNext(); ) {
				final SymbolRenderer part = (SymbolRenderer) i.next();
				part.paintScaled(g, quality);
			}
		} finally {
			// Runs in finally so g gets its previous transform back even if a part throws while
			// painting.
			undoTransform.run();
		}
	}	
	
	public final void draw(Graphics2D g, Point2 pos, double scale) {
		draw(g, pos, scale, 1);
	}	
	
	// Get a scaled icon
	public final Icon toIcon(Delta2i iconSize, double scale) {
		final ClearableImage im =
			new ClearableImage(iconSize, BufferedImage.TYPE_4BYTE_ABGR);
		final Graphics2D g = im.getGraphics2D();
		ShapeUtil.applyQualityHints(g);
		
		final Rect iconBounds = new Rect(Point2.ORIGIN, iconSize.toRectangle());
		final Rect symbolBounds = getBoundsAt(Point2.ORIGIN, scale);
		// Bounds at the origin are aligned inside the icon rectangle, and the shift from the old
		// to the aligned origin is passed as pos, so drawing lands where the alignment placed the
		// bounds.
		draw(g,
			symbolBounds.alignTo(iconBounds, 146).origin.minus(symbolBounds.origin).toPoint(),
			scale);
		
		return new ImageIcon(im);
	}	
	
	// Get total bounds of symbol at 1:1 scale.
	public final Rect getBounds() {
		ensureParts();
		// Computed once from the union of every part's transformed shape, starting from
		// Rect.EMPTY; resetState clears it only in the constructors.
		if (bounds == null) {
			// get bbox of all parts
			bounds = Rect.EMPTY;
			for (final Iterator i = parts.iterator(); i.hasNext(); ) {
				final SymbolRenderer part = (SymbolRenderer) i.next();
				bounds = bounds.union(part.getTransformedShape());
			}
		}
		return bounds; 
	}
	
	// Get scaled size of symbol.
	public final Size getScaledSize(double scale) {
		// Scale only, no translation, because only the size of the result is used.
		transform.setToScale(scale, scale);
		return ShapeUtil.transformBounds(getBounds(), transform).size;
	}

	// Get scaled bounds of symbol moved to position pos.
	public final Rect getBoundsAt(Point2 pos, double scale) {
		transform.setToTranslation(pos.x, pos.y);
		transform.scale(scale, scale);
		return ShapeUtil.transformBounds(getBounds(), transform);
	}
	
	public String toString() {
		return String.format("[Symbol %s \"%s\"]", generator, idCode);
	}
	
	// Two generated symbols are equal if their generators and idCodes are equal.
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Symbol)) return false;
		final Symbol other = (Symbol)obj;
		// Colors and cached parts are not compared, so two symbols with different colors but the
		// same generator and idCode are equal.
		if (!ColorUtil.isEqual(generator, other.generator)) return false;
		if (!ColorUtil.isEqual(idCode, other.idCode)) return false;
		return true;
	}
	
	// Consistent with equals: built from generator and idCode only.
	public int hashCode() {
		final int h = (generator == null) ? 0 : generator.hashCode();
		return 31 * h + ((idCode == null) ? 0 : idCode.hashCode());
	}
	
	/**********************************************************************
	* 
	*           d o m   i n t e r f a c e   m e t h o d s
	* 
	**********************************************************************/	
	
	public final Element createElement(Document doc, boolean oldStyle) {
		final Element el = DomUtils.createEmptyElement(doc, "symbol");
		final SymbolGenerator gen = generator;
		// Special symbols have no generator and so write only idCode; fromElement depends on that
		// to pick the special branch.
		if (gen != null) {
			DomUtils.setAttributeValue(el, "generator", gen.getClass().getName());			
		}
		DomUtils.setAttributeValue(el, "idCode", idCode);
		return el;
	}
	
	public static Symbol fromElement(Element el)
		throws ClassNotFoundException, NoSuchMethodException,
		IllegalAccessException, InvocationTargetException {
		
		Symbol symbol = null;
		final String idCode =
			DomUtils.getAttributeValue(el, "idCode");
		final String generatorName =
			DomUtils.getAttributeValue(el, "generator");

		// A class is loaded by name without being initialized; asSubclass throws
		// ClassCastException if it is not a SymbolGenerator, and getInstance is then invoked
		// statically with a null receiver.
		if (generatorName.length() > 0) {
			final Class<? extends SymbolGenerator> klass =
				Class.forName(generatorName, false, Symbol.class.getClassLoader())
					.asSubclass(SymbolGenerator.class);
			final Method m = klass.getMethod("getInstance");
			final SymbolGenerator gen = (SymbolGenerator) m.invoke(null);
			symbol = new Symbol(gen, idCode);
		} else {
			// Returning the shared constants, not new objects, keeps identity checks such as
			// nullIfNone working after loading; any other id without a generator yields null.
			if (idCode.equals("none")) {
				symbol = NONE;
			} else if (idCode.equals("multiple")) {
				symbol = MULTIPLE;
			} else if (idCode.equals("inherited")) {
				symbol = INHERITED;
			} else if (idCode.equals("missing")) {
				symbol = MISSING;
			}
		}
		
		return symbol;
	}
	
	/**********************************************************************
	* 
	*          s p e c i a l   s y m b o l   i n s t a n c e s
	* 
	**********************************************************************/
	
	public static final Symbol NONE      = new Symbol("none");
	public static final Symbol MULTIPLE  = new Symbol("multiple");
	public static final Symbol INHERITED = new Symbol("inherited");
	public static final Symbol MISSING = new Symbol("missing");
	
	/**
	 * These helpers convert by identity between null and the NONE or INHERITED sentinels, in each
	 * direction.
	 */
	public static Symbol nullIfNone( Symbol s) {
		return (s == Symbol.NONE)? null : s;
	}
	public static Symbol noneIfNull( Symbol s ) {
		return (s == null)? Symbol.NONE : s;
	}
	
	public static Symbol nullIfInherited(Symbol s) {
		return (s == Symbol.INHERITED)? null : s;
	}
	
	public static Symbol inheritedIfNull(Symbol s) {
		return (s == null)? Symbol.INHERITED : s;
	}
}
