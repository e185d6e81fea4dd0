/*
 * Renders a symbol whose shape is an Area, styled from either a SymbolLayer or a single ColorRGB.
 * Painting fills the whole area, and the reported bounds come from the area.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;
import com.lorrerel.symbol.SymbolLayer;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

public final class AreaSymbol extends SymbolRenderer {
	private Area area;

	private AreaSymbol(Area area, Symbol symbol, SymbolLayer symbolLayer, AffineTransform transform) {
		super(symbol, symbolLayer, transform);
		this.area = area;
	}

	private AreaSymbol(Area area, Symbol symbol, ColorRGB color, AffineTransform transform) {
		super(symbol, color, transform);
		this.area = area;
	}

	public AreaSymbol(Area area, Symbol symbol, SymbolLayer symbolLayer) {
		// Public constructors pass a null transform to the superclass.
		this(area, symbol, symbolLayer, null);
	}

	public AreaSymbol(Area area, Symbol symbol, ColorRGB color) {
		this(area, symbol, color, null);
	}

	@Override
	public final void paintContent(Graphics2D g) {
		g.fill(area);
	}

	@Override
	public final Rect createShape() {
		// getBounds2D keeps fractional edges that getBounds would round outward to integers.
		return new Rect(area.getBounds2D());
	}
}
