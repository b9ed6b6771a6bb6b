/*
 * Holds header values for a Usp message: the package and component ids given to the constructor, a
 * client type and id derived from the device, and a result code and message that stay null until
 * their setters are called.
 */
package com.cysanix.smarttouch.sem.tools.dao.protocol.usp;

import util.DebugFlags;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;

public class HeaderOfUsp extends AbstractDao {

	protected String package_name = null;
	protected String component_id = null;
	protected String client_type = null;
	protected String client_id = null;
	protected String result_code = null;
	protected String result_msg = null;

	public HeaderOfUsp(Context context, String package_name, String component_id) {
		this.package_name = package_name;
		this.component_id = component_id;
		// The client type becomes "EMUL" when DebugFlags reports an emulator and "PHONE"
		// otherwise; setClientType can replace it later.
		if (DebugFlags.isEmulator()) {
			client_type = "EMUL";
		} else {
			client_type = "PHONE";
		}
		// The context is used only here, to fetch the device id, and is not kept.
		client_id = DebugFlags.getDeviceId(context);
	}

	public String getClientType() {
		return client_type;
	}

	public void setClientId(String client_id) {
		this.client_id = client_id;
	}

	/**
	 * All setters store the value as given, null included, without checks.
	 */
	public void setResultCode(String result_code) {
		this.result_code = result_code;
	}

	public void setResultMsg(String result_msg) {
		this.result_msg = result_msg;
	}

	public void setClientType(String client_type) {
		this.client_type = client_type;
	}

	public void setPackageName(String package_name) {
		this.package_name = package_name;
	}

	public void setComponentId(String component_id) {
		this.component_id = component_id;
	}

	public String getResultCode() {
		return this.result_code;
	}

	public String getResultMsg() {
		return this.result_msg;
	}

	public String getPackageName() {
		return this.package_name;
	}

	public String getComponentId() {
		return this.component_id;
	}

	public String getClientId() {
		return this.client_id;
	}
}
