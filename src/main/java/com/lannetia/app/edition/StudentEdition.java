package com.lannetia.app.edition;

import unnamed.Edition;

/**
 * The student edition: the personal edition's features under a licence of its own.
 */
public class StudentEdition extends PersonalEdition {
	public byte getEditionType() {
		return 1;
	}

	public String getEditionName() {
		return "student";
	}
}
