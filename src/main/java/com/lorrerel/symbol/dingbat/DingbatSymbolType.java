/*
 * Lists each dingbat the generator can draw, pairing a key string with an outline and with fill
 * and frame colours. Every outline is built once, during enum initialization, by the generator's
 * static getters. Resource reads and any fallback messages therefore happen at that moment, not
 * when drawing.
 */
package com.lorrerel.symbol.dingbat;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Shape;

import unnamed.Keyed;

public enum DingbatSymbolType implements Keyed {
	/**
	 * Keys are matched against Symbol.idCode and must stay distinct: populate's map keeps only the
	 * last constant put for a key.
	 */
	QUESTION_MARK("question.mark", DingbatSymbolGenerator.getQuestionMark(), ColorRGB.YELLOW, ColorRGB.YELLOW.darken(0.7)),
	CHECK_MARK("check.mark", DingbatSymbolGenerator.getCheckMark(), ColorRGB.GREEN.darken(0.3), ColorRGB.GREEN.darken(0.6)),
	BALLOT_X("ballot.x", DingbatSymbolGenerator.getBallotX(), ColorRGB.RED.darken(0.2), ColorRGB.RED.darken(0.6)),
	ASTERISK("asterisk", DingbatSymbolGenerator.getAsterisk(), ColorRGB.GREEN, ColorRGB.GREEN.darken(0.5)),
	ARROW_RIGHT("arrow.right", DingbatSymbolGenerator.getArrowRight(), ColorRGB.ORANGE, ColorRGB.ORANGE.darken(0.5)),
	/**
	 * STAR is the only constant that reads no resource; its outline always comes from
	 * ShapeUtil.addStar.
	 */
	STAR("star", DingbatSymbolGenerator.getStar(), ColorRGB.YELLOW, ColorRGB.ORANGE),
	HAND_RIGHT("hand.right", DingbatSymbolGenerator.getHandRight(), ColorRGB.ORANGE.lighten(0.6), ColorRGB.ORANGE.darken(0.5)),
	HEART("heart", DingbatSymbolGenerator.getHeart(), ColorRGB.RED, ColorRGB.RED.darken(0.5)),
	LIGHTNING("lightning", DingbatSymbolGenerator.getLightning(), ColorRGB.YELLOW, ColorRGB.RED),
	INTL_NO("intl.no", DingbatSymbolGenerator.getIntlNo(), ColorRGB.RED, ColorRGB.RED.darken(0.7));
	
	public String key;
	public Shape shape;
	public ColorRGB fillColor;
	public ColorRGB strokeColor;

	DingbatSymbolType(
		String key, 
		Shape shape, 
		ColorRGB fillColor,
		ColorRGB strokeColor
	) {
		this.key = key;
		this.shape = shape;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}
	
	public final String getKey() {
		return key;
	}
}
