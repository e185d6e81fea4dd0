/*
 * A single shared resource group backed by the bundle named FLStrings, reached through INSTANCE or
 * getInstance.
 */
package com.lannetia.app;

import unnamed.ActionGroup;

public class FLRes extends ActionGroup {
	public FLRes() {
		super("FLStrings");
	}
	
	public static FLRes getInstance() {
		return INSTANCE;
	}
	
	public static final FLRes INSTANCE = new FLRes();
}
