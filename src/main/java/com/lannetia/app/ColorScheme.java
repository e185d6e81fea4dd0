/*
 * Three fixed edge color schemes, each pairing a gradient with a localized label, which toString
 * shows, and a stable key, which getKey returns and which preferences store.
 */
package com.lannetia.app;

import unnamed.AbstractGradientFigure;
import unnamed.FilterKey;
import unnamed.Gradient;

public enum ColorScheme implements FilterKey {
	RED_GRAY_BLACK(AbstractGradientFigure.getDarkGradient(), "fl.colors.red.gray.black", "Colors.RedGrayBlack"),
	RED_YELLOW_BLACK(AbstractGradientFigure.getLightGradient(), "fl.colors.red.yellow.black", "Colors.RedYellowBlack"),
	RED_YELLOW_GREEN(AbstractGradientFigure.getDefaultGradient(), "fl.colors.red.yellow.green", "Colors.RedYellowGreen"),
	;

	private ColorScheme(Gradient gradient, String labelKey, String value) {
		this.gradient = gradient;
		// The label is looked up once, when the enum initializes, so it follows the resource
		// strings of that moment.
		this.label = FLRes.INSTANCE.getString(labelKey);
		this.value = value;
	}
	
	@Override
	public final String toString() {
		return label;
	}
	
	public final String getKey() {
		return value;
	}
	
	public final Gradient gradient;
	private final String label;
	public final String value;
}
