package com.cysanix.smarttouch.sem.tools.common;

/** How a worker's run ended; a failure carries the server's error code as its message. */
public enum APIResultCode {
	SUCCESS,
	ERROR_USP_INTERACTION_FAIL,
	ERROR_OTA_INTERACTION_FAIL;

	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
