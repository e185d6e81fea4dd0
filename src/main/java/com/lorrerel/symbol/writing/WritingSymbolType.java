/*
 * Lists the four balloon symbols. Each pairs a key with fill and frame colours and with an outline
 * that the generator's static getters build once, at enum initialization.
 */
package com.lorrerel.symbol.writing;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Shape;

import unnamed.Keyed;

public enum WritingSymbolType implements Keyed {
	/**
	 * BALLOON_TALK and BALLOON_DIALOG share both colours and differ only in key and outline.
	 */
	BALLOON_TALK("balloon.talk", WritingSymbolGenerator.getBalloonTalk(), ColorRGB.BLUE.lighten(0.9), ColorRGB.BLUE),
	BALLOON_THINK("balloon.think", WritingSymbolGenerator.getBalloonThink(), ColorRGB.BLACK.lighten(0.9), ColorRGB.BLACK.lighten(0.3)),
	BALLOON_SHOUT("balloon.shout", WritingSymbolGenerator.getBalloonShout(), ColorRGB.RED.lighten(0.9), ColorRGB.RED),
	BALLOON_DIALOG("balloon.dialog", WritingSymbolGenerator.getBalloonDialog(), ColorRGB.BLUE.lighten(0.9), ColorRGB.BLUE);
	
	public String key;
	public Shape shape;
	public ColorRGB fillColor;
	public ColorRGB strokeColor;

	WritingSymbolType(
		String key, 
		Shape shape, 
		ColorRGB fillColor,
		ColorRGB strokeColor
	) {
		this.key = key;
		this.shape = shape;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		// Each constant registers itself in the generator's lookup map.
		WritingSymbolGenerator.getSymbolMap().put(key, this);
	}
	
	/**
	 * Returns the same key used by the constructor's registration and by the generator's static
	 * loop.
	 */
	public final String getKey() {
		return key;
	}
}
