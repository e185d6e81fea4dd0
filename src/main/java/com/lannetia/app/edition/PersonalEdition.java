package com.lannetia.app.edition;

import unnamed.Edition;

/**
 * The personal edition: editing, printing and exports, without the pro features (live search).
 */
public class PersonalEdition extends Edition {
	public boolean supportsExport() {
		return true;
	}

	public boolean supportsPrint() {
		return true;
	}

	public byte getEditionType() {
		return 2;
	}

	public String getEditionName() {
		return "personal";
	}
}
