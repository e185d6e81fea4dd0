/*
 * Names the layer a symbol renderer belongs to: frame, fill, icon, custom.
 */
package com.lorrerel.symbol;

public enum SymbolLayer {
	FRAME,
	FILL,
	ICON,
	CUSTOM
}
