package com.cysanix.smarttouch.sem.tools.dao.protocol.ota;

import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;

/** The end of an OTA exchange: its transaction id and whether it failed. */
public class OtaResult extends AbstractDao {
	private final String tid;
	private final boolean fail;

	public OtaResult(String tid, boolean fail) {
		this.tid = tid;
		this.fail = fail;
	}

	public String getTid() {
		return tid;
	}

	public boolean isFail() {
		return fail;
	}
}
