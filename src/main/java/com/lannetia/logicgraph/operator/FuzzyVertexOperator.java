/*
 * Base for the fuzzy AND, OR and XOR vertex operators, replacing number and fuzzy formatting with
 * upper-cased FLRes strings. Numbers nearly equal to -1 become the "fl.not" string and numbers
 * nearly equal to 1 give null. TRUE, FALSE and HALF become the "fl.true", "fl.false" and "fl.unk"
 * strings, and every other value falls back to VertexOperator's formatting.
 */
package com.lannetia.logicgraph.operator;

import com.lorrerel.FuzzyBoolean;
import com.lannetia.app.FLRes;

import unnamed.MathUtil;

abstract public class FuzzyVertexOperator extends VertexOperator {
	public FuzzyVertexOperator() {
		super();
	}

	public FuzzyVertexOperator(String inputKey, String outputKey, boolean reversed) {
		super(inputKey, outputKey, reversed);
	}

	@Override
	public final String formatNumber(Double value) {
		// A null value returns null in both methods without reaching the superclass.
		String result = null;
		if ( value != null ) {
			if ( MathUtil.isNearlyEqual(value, -1.0) )
				result = FLRes.INSTANCE.getString("fl.not").toUpperCase();
			else if ( MathUtil.isNearlyEqual(value, 1.0) )
				result = null;
			else
				result = super.formatNumber(value);
		}
		return result;
	}

	@Override
	public final String formatFuzzy(Object value) {
		String result = null;
		if ( value != null ) {
			if ( value.equals(FuzzyBoolean.TRUE) )
				result = FLRes.INSTANCE.getString("fl.true").toUpperCase();
			else if ( value.equals(FuzzyBoolean.FALSE) )
				result = FLRes.INSTANCE.getString("fl.false").toUpperCase();
			else if ( value.equals(FuzzyBoolean.HALF) )
				result = FLRes.INSTANCE.getString("fl.unk").toUpperCase();
			else
				result = super.formatFuzzy(value);
		}
		return result;
	}
}
