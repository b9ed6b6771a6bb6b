package com.cysanix.smarttouch.sem.tools.common;

/** A failed USP exchange, with the error code it ended in. */
public class STUspProcException extends Exception {
	private final String errorCode;

	public STUspProcException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
