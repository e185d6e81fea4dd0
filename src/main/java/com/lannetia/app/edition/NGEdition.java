package com.lannetia.app.edition;

import unnamed.Edition;

/**
 * The standard edition of this build, the one that starts when no --edition is given: every
 * feature, including live search, printing and all exports.
 */
public class NGEdition extends Edition {
	public boolean supportsLiveSearch() {
		return true;
	}

	public boolean supportsExport() {
		return true;
	}

	public boolean supportsPrint() {
		return true;
	}

	public byte getEditionType() {
		return 4;
	}

	public String getEditionName() {
		return "ng";
	}
}
