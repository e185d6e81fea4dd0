/*
 * A named, colored category whose uuid, name, color, symbol, builtIn flag and tag all live in one
 * AttributeMap, so copying, undo and serialization each work on that map. Setters take an optional
 * UndoableEdit to record the change into; the color and symbol setters also drop the cached icon,
 * which getIcon redraws on demand. An instance serializes either as a compact name-and-uuid
 * reference or as a full attribute dump, and fromElement picks the matching private constructor by
 * whether a uuid attribute is present.
 */
package com.lannetia.logicgraph.entityclass;

import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;
import com.lannetia.app.FLRes;

import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.AttributeMap;
import unnamed.Copyable;
import unnamed.DomSerializable;
import unnamed.DomUtils;
import unnamed.LanneTiaApp;
import unnamed.Point2;
import unnamed.Rect;
import unnamed.ShapeUtil;

public class EntityClass implements Cloneable, DomSerializable, Copyable {
	/**
	 * Built-in class with a known uuid; name is a resource key, resolved to localized text before
	 * it is stored.
	 */
	public EntityClass(UUID uuid, ColorRGB color, Symbol symbol, String name) {
		attributes = new AttributeMap();
		setUuid(uuid, null);
		setName(resources.getString(name), null);
		setColor(color, null);
		setSymbol(symbol, null);
		setBuiltIn(true, null);
	}

	/**
	 * generateFixedUUID marks a built-in: the name is a resource key, localized for display and
	 * hashed for the uuid; otherwise the name is literal text and the uuid is random.
	 */
	public EntityClass(ColorRGB color, Symbol symbol, boolean generateFixedUUID, String name) {
		attributes = new AttributeMap();
		UUID nameUUID;
		String nameStr;
		if (generateFixedUUID) {
			nameStr = resources.getString(name);
			// Hashing the key rather than the localized text gives the same name-based uuid in
			// every locale and run, so saved references keep matching.
			nameUUID = UUID.nameUUIDFromBytes(name.getBytes());
		}
		else {
			nameStr = name;
			nameUUID = UUID.randomUUID();
		}
		setUuid(nameUUID, null);
		setName(nameStr, null);
		setColor(color, null);
		setSymbol(symbol, null);
		setBuiltIn(generateFixedUUID, null);
	}
	
	/**
	 * Used for compact references read back from XML; only name and uuid are stored, and the other
	 * attributes stay unset.
	 */
	private EntityClass(UUID uuid, String name) {
		attributes = new AttributeMap();
		setName(name, null);
		setUuid(uuid, null);
	}
	
	/**
	 * Used for full elements; adopts the parsed map as is.
	 */
	private EntityClass(AttributeMap attributes) {
		this.attributes = attributes;
	}

	public final EntityClass copy() {
		try {
			EntityClass cloned;
			cloned = (EntityClass)clone();
			// Without this step the clone would share this map with the original; the cached icon
			// field is still shared until either side clears it.
			cloned.attributes = new AttributeMap(this.attributes);
			return cloned;
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	
	public final Object getAttribute(String key) {
		return attributes.get(key);
	}

	public final void setAttribute(String key, Object value, UndoableEdit undo) {
		attributes.putWithEdit(key, value, undo);
	}

	public final String getName() {
		return (String)getAttribute("name");
	}

	public final void setName(String name, UndoableEdit undo) {
		setAttribute("name", name, undo);
	}

	public final ColorRGB getColor() {
		return (ColorRGB)getAttribute("color");
	}

	public final Symbol getSymbol() {
		// A stored null means no symbol; setSymbol converts NONE to null and this converts it
		// back, so callers compare against Symbol.NONE.
		return Symbol.noneIfNull((Symbol)getAttribute("symbol"));
	}

	public final void setColor(ColorRGB color, UndoableEdit undo) {
		setAttribute("color", color, undo);
		if (undo != null) {
			// Undoing or redoing the attribute change restores the old color but not the cached
			// image, so this extra edit clears the icon in each direction.
			undo.addEdit(new AbstractUndoableEdit() {
				public final void undo() throws CannotUndoException {
					super.undo();
					invalidateIcon(EntityClass.this);
				}
				public final void redo() throws CannotRedoException {
					super.redo();
					invalidateIcon(EntityClass.this);
				}
			});
		}
		// The icon is rebuilt lazily on the next getIcon call.
		clearIcon();
	}

	public final void setSymbol(Symbol symbol, UndoableEdit undo) {
		symbol = Symbol.nullIfNone(symbol);
		setAttribute("symbol", symbol, undo);
		if (undo != null) {
			undo.addEdit(new AbstractUndoableEdit() {
				public final void undo() throws CannotUndoException {
					super.undo();
					invalidateIcon(EntityClass.this);
				}
				public final void redo() throws CannotRedoException {
					super.redo();
					invalidateIcon(EntityClass.this);
				}
			});
		}
		clearIcon();
	}

	public final boolean isBuiltIn() {
		return (Boolean)getAttribute("builtIn");
	}

	public final void setBuiltIn(boolean flag, UndoableEdit undo) {
		setAttribute("builtIn", flag, undo);
	}

	public final Object getTag() {
		return getAttribute("tag");
	}

	public final void setTag(Object tag, UndoableEdit undo) {
		setAttribute("tag", tag, undo);
	}

	public final UUID getUuid() {
		return (UUID) getAttribute("uuid");
	}

	private void setUuid(UUID uuid, UndoableEdit undo) {
		setAttribute("uuid", uuid, undo);
	}

	@Override
	public String toString() {
		return (super.toString()
				+ '[' + getName()
				+ ", " + getColor()
				+ ", " + getUuid()
				+ ']');
	}

	/**
	 * A null class gets defaultColor, which is red darkened by half.
	 */
	public static ColorRGB colorOf(EntityClass ec) {
		return ec != null ? ec.getColor() : defaultColor;
	}

	public static ColorRGB orDefaultColor(ColorRGB color) {
		return color != null ? color : defaultColor;
	}

	public static ColorRGB getDisplayColor(EntityClass ec) {
		return colorOf(ec).contrastColor(LanneTiaApp.getApp().uiScale);
	}

	public static String nameOf(EntityClass ec) {
		return ec != null ? ec.getName() : "NULL";
	}

	public static String nameOrNull(String name) {
		return name != null ? name : "NULL";
	}

	private void clearIcon() {
		icon = null;
	}

	public final Icon getIcon() {
		if (icon == null) {
			// iconWidth is floor(12 times the golden ratio) = 19. Without a symbol the image is
			// 19x12; with one it is 19 + 19 + 3 = 41 wide, a color pill on the left and the symbol
			// centered at x = 41 - 9.5 = 31.5, y = 6.
			int width = iconWidth;
			Symbol sym = getSymbol();
			if (sym != Symbol.NONE) {
				width += iconWidth + 3;
			}
			BufferedImage bi = new BufferedImage(width, 12, BufferedImage.TYPE_4BYTE_ABGR);
			Graphics2D g = (Graphics2D)bi.getGraphics();
			ShapeUtil.applyQualityHints(g);
			Rect r = new Rect(0, 0, iconWidth, 12);
			r = r.inset(0.375);	// inset by half the outline width
			RoundRectangle2D rr = ShapeUtil.roundRect(r, 8);
			ShapeUtil.setColor(g, getColor());
			ShapeUtil.fillShape(g, rr);
			ShapeUtil.setColor(g, ColorRGB.BLACK);
			ShapeUtil.strokeShape(g, rr, 0.75);
			icon = new ImageIcon(bi);
			if (sym != Symbol.NONE) {
				double symbolScale = 10.0;
				sym.draw(g, new Point2(width - (iconWidth/2.0), 6), symbolScale);
			}
		}
		return icon;
	}

	/**
	 * Compact form writes only name and uuid as attributes, for references; full form nests the
	 * whole attribute map.
	 */
	public final Element createElement(Document doc, boolean compact) {
		Element ec = DomUtils.createEmptyElement(doc, "entityClass");
		if (compact) {
			DomUtils.setAttributeValue(ec, "name", getName());
			DomUtils.setAttributeValue(ec, "uuid", getUuid());
		}
		else {
			ec.appendChild(attributes.createElement(doc, false));
		}
		return ec;
	}

	public static EntityClass fromElement(Element ecElem) throws IOException {
		EntityClass ec;
		String uuidStr = DomUtils.getAttributeValue(ecElem, "uuid");
		// A non-empty uuid marks the compact form, and a missing name reads as Unknown; otherwise
		// the nested attributes child is read.
		if (uuidStr.length() > 0) {
			UUID uuid = UUID.fromString(uuidStr);
			String name = (String) DomUtils.readAttribute(ecElem, "name", "Unknown");
			ec = new EntityClass(uuid, name);
		}
		else {
			Element attrsElem = DomUtils.findChild(ecElem, "attributes");
			ec = new EntityClass(new AttributeMap(attrsElem));
		}
		return ec;
	}
	
	public static void invalidateIcon(EntityClass ec) {
		ec.clearIcon();		
	}
	
	public static final ColorRGB defaultColor = ColorRGB.RED.darken(0.5);
	private AttributeMap attributes;
	/**
	 * Instance field initializers run before constructor bodies, so this bundle is ready when the
	 * public constructors resolve names.
	 */
	private ResourceBundle resources = FLRes.INSTANCE.bundle;
	// icon height times the golden ratio
	private static final int iconWidth = (int) Math.floor(19.41640786499874);
	private Icon icon;
}
