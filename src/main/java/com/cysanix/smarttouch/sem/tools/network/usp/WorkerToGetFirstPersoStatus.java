/*
 * Fetches an applet's life-cycle value from the USP server through USPManager and passes it to the
 * OnWorkerListener along with a result code. Any exception becomes ERROR_USP_INTERACTION_FAIL. The
 * report sits in finally, so each run ends with one callback when a listener is set.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import logging.LogUtil;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;

public class WorkerToGetFirstPersoStatus extends AbstractWorker {
	
	private final APITypeCode apiType = APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS;
	
	private String appletId;

	public WorkerToGetFirstPersoStatus(Context context, String stId, String iccid, String pkgName, String compId, String appletId, OnWorkerListener onWorkerListener) {
		super(context, stId, iccid, pkgName, compId, onWorkerListener);
		
		this.appletId = appletId;
	}

	@Override
	public void run() {
		APIResultCode resultCode = APIResultCode.SUCCESS;
		String lifeCycle = null;
		try {
			// The getters are chained, so a null response or body throws NullPointerException. The
			// generic catch reports that as a failure with a null life cycle.
			lifeCycle = USPManager.getInstance(m_oContext).getAppletLifeCycle(m_strStId, m_strICCID, m_strPkgName, m_strCompId, appletId).getBody().getAppletLifeCycle();
		} catch (STUspProcException e) {
			LogUtil.printError(e);
			resultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
			// A USP exception carries its own error code as the message. Any other failure below
			// leaves the message null.
			resultCode.setMessage(e.getErrorCode());
		} catch (Exception e) {
			LogUtil.printError(e);
			resultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
			resultCode.setMessage(null);
		} finally {
			
			if(m_onListener != null) {
				m_onListener.onTerminateFromWorker(apiType, resultCode, lifeCycle);
			}
		}
		
	}
	
}
