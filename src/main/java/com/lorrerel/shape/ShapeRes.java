/*
 * Groups actions and resources under the "shape" key.
 */
package com.lorrerel.shape;

import unnamed.ActionGroup;

public class ShapeRes extends ActionGroup {
	public static final ShapeRes INSTANCE = new ShapeRes();

	public ShapeRes() {
		super("shape");
	}

}
