package com.lorrerel.symbol.dingbat;

import unnamed.ActionGroup;

/**
 * Holds the shared instance through which the dingbat generator loads its shape resources. It is
 * created eagerly at class load.
 */
public class DingbatSymbolRes extends ActionGroup {
	public static final DingbatSymbolRes instance = new DingbatSymbolRes();
	
	public static DingbatSymbolRes getInstance() {
		return instance;
	}
}
