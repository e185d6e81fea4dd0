/*
 * Three spinner display modes; each shows a ShapeRes label looked up at enum initialization, while
 * its raw key is what preferences store, e.g. SYMBOL as the default.
 */
package com.lannetia.app;

import com.lorrerel.shape.ShapeRes;

import unnamed.FilterKey;

public enum SpinnerMode implements FilterKey {
	NONE("Spinner.None"),
	SYMBOL("Spinner.Symbol"),
	NUMERIC("Spinner.Numeric"),
	;
	
	private SpinnerMode(String key) {
		label = ShapeRes.INSTANCE.getString(key);
		this.key = key;
	}
	
	@Override
	public final String toString() {
		return label;
	}
	
	public final String getKey() {
		return key;
	}
	
	private final String label;
	public final String key;
}
