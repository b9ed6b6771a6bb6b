package com.cysanix.smarttouch.sem.tools.dao;

/** The USIM card the USP server knows for an ICCID part. */
public class STUsimCardInfo extends AbstractDao {
	private final String iccid;
	private final String stId;

	public STUsimCardInfo(String iccid, String stId) {
		this.iccid = iccid;
		this.stId = stId;
	}

	public String getIccid() {
		return iccid;
	}

	public String getStId() {
		return stId;
	}
}
