package com.lorrerel.symbol.writing;

import unnamed.ActionGroup;

/**
 * Holds the shared instance for loading the writing generator's shape resources. It is created at
 * class load.
 */
public class WritingSymbolRes extends ActionGroup {
	public static final WritingSymbolRes instance = new WritingSymbolRes();
	
	public static WritingSymbolRes getInstance() {
		return instance;
	}
}
