/*
 * Models a truth value held as a double, meant to lie between 0 and 1, and combines such values.
 * not, and and or use the complement, the minimum and the maximum. Every combinator and factory
 * goes through fromValue, which hands back the shared FALSE or TRUE instance for exact 0 or 1 and
 * a new object otherwise. Instances are immutable and can be written to and read back from a DOM
 * element.
 */
package com.lorrerel;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.DomSerializable;
import unnamed.DomUtils;
import unnamed.MathUtil;

public final class FuzzyBoolean
	implements Serializable, Cloneable,
		DomSerializable, Copyable {

	public final static FuzzyBoolean FALSE = new FuzzyBoolean(0);
	public final static FuzzyBoolean TRUE = new FuzzyBoolean(1);
	public final static FuzzyBoolean HALF = new FuzzyBoolean(.5);

	public final double value;

	public FuzzyBoolean(double value) {
		// The raw argument goes through MathUtil.clampOrDefault with bounds 0 and 1 and fallback 0
		// before it is stored.
		this.value = MathUtil.clampOrDefault(value, 0, 1, 0);
	}

	public final FuzzyBoolean not() {
		// Complement: for example, 0.25 becomes 0.75.
		return fromValue(1 - this.value);
	}

	public final FuzzyBoolean and(FuzzyBoolean x) {
		// Minimum of the two values: 0.3 and 0.8 gives 0.3.
		return fromValue(Math.min(this.value, x.value));
	}

	public final FuzzyBoolean or(FuzzyBoolean x) {
		return fromValue(Math.max(this.value, x.value));
	}

	public final static FuzzyBoolean fromValue(double value) {
		value = MathUtil.clampOrDefault(value, 0, 1, 0);
		// Exact comparisons, so a value such as 0.9999 still gets a new instance.
		if (value == 0)
			return FALSE;
		if (value == 1)
			return TRUE;
		return new FuzzyBoolean(value);
	}

	public final static FuzzyBoolean fromObject(Object value) {
		if (value instanceof FuzzyBoolean) {
			return (FuzzyBoolean) value;
		} else {
			return fromValue(toDouble(value));
		}
	}

	public final static double toDouble(Object value) {
		double result;
		if (value instanceof FuzzyBoolean) {
			result = ((FuzzyBoolean) value).value;
		} else if (value instanceof Number) {
			result = ((Number) value).doubleValue();
		} else {
			// A null argument fails earlier, at getClass(), with a NullPointerException.
			throw new IllegalArgumentException("Unsupported Type Coercion:" // $NON-NLS-1$
					+ value.getClass());
		}
		return result;
	}

	private static double blend(double value, double factor) {
		// Scales the distance from 0.5: value 0.9 with factor 0.5 gives 0.7, factor 0 gives 0.5,
		// and factor -1 gives 0.1.
		return 0.5 + ((value - 0.5) * factor);
	}

	public final FuzzyBoolean blendWith(double factor) {
		return fromValue(blend(value, factor));
	}

	public final boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof FuzzyBoolean))
			return false;
		// Uses == on doubles, so -0.0 equals 0.0, while NaN equals only the same reference.
		if (this.value == ((FuzzyBoolean) obj).value)
			return true;
		return false;
	}

	public final int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so both zeros hash alike, as equals requires.
		return Double.hashCode(value + 0.0);
	}

	public final double signedValue() {
		return MathUtil.denormalize(value, -1, 1);
	}

	public final static FuzzyBoolean fromSigned(double signed) {
		return fromValue(MathUtil.normalize(signed, -1, 1));
	}

	public final String toString() {
		return "FuzzyBoolean(" + value + ")";
	}

	@Override
	public final Element createElement(Document document, boolean deep) {
		Element el = DomUtils.createEmptyElement(document, "fuzzyBoolean");
		// The value is stored under an attribute named "true".
		DomUtils.setAttributeValue(el, "true", value);
		return el;
	}

	public static FuzzyBoolean fromElement(Element element) {
		// Double.valueOf throws NumberFormatException on non-numeric text; exact 0 or 1 comes back
		// as the shared constant.
		return FuzzyBoolean.fromObject(Double.valueOf(DomUtils.getAttributeValue(element, "true")));
	}
}
