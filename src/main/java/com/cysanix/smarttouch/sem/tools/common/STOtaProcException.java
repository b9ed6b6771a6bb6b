package com.cysanix.smarttouch.sem.tools.common;

/** A failed OTA exchange, with the error code it ended in. */
public class STOtaProcException extends Exception {
	private final String errorCode;

	public STOtaProcException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
