package com.cysanix.smarttouch.sem.tools.dao;

/** An applet on a card, with its life-cycle state. */
public class STAppletInfo extends AbstractDao {
	private final String aid;
	private final String appletLifeCycle;

	public STAppletInfo(String aid, String appletLifeCycle) {
		this.aid = aid;
		this.appletLifeCycle = appletLifeCycle;
	}

	public String getAid() {
		return aid;
	}

	public String getAppletLifeCycle() {
		return appletLifeCycle;
	}
}
