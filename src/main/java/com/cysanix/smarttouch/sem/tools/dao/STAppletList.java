package com.cysanix.smarttouch.sem.tools.dao;

import java.util.List;

/** The applets the USP server lists for a card. */
public class STAppletList extends AbstractDao {
	private final List<STAppletInfo> list;

	public STAppletList(List<STAppletInfo> list) {
		this.list = list;
	}

	public List<STAppletInfo> getList() {
		return list;
	}
}
