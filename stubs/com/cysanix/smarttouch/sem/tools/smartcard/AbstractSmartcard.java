package com.cysanix.smarttouch.sem.tools.smartcard;

/**
 * Plain stand-in for the device's smartcard, which can't be had here: every command APDU is
 * answered with the status word 90 00 (done).
 */
public abstract class AbstractSmartcard {
	public byte[] transmit(byte[] command) {
		return new byte[] {(byte) 0x90, 0x00};
	}
}
