/*
 * Runs an OTA exchange through OTAManager that enables an applet on the given smartcard. It then
 * reports a result code and a tid to the OnWorkerListener. All exceptions, including the one
 * thrown for a failed OtaResult, become ERROR_OTA_INTERACTION_FAIL. The listener is called after
 * finally has cleared the OTAManager registration and read the tid listener.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import logging.LogUtil;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STOtaProcException;
import com.cysanix.smarttouch.sem.tools.dao.protocol.ota.OtaResult;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.ota.OTAManager;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

public class WorkerToRequestEnableApplet extends AbstractWorker {
	
	private final APITypeCode apiType = APITypeCode.MGR_APPLET_REQUEST_ENABLE_APPLET;
	private String tid = null;
	
	private AbstractSmartcard smartcard;
	private String appletAid;
	private String appletParam;
	
	public WorkerToRequestEnableApplet(Context context, AbstractSmartcard smartcard, String stId, String iccid, String pkgName, String compId, String appletAid, String appletParam, OnWorkerListener onWorkerListener) {
		super(context, stId, iccid, pkgName, compId, onWorkerListener);
		
		this.smartcard = smartcard;
		this.appletAid = appletAid;
		this.appletParam = appletParam;
	}

	@Override
	public void run() {
		APIResultCode resultCode = APIResultCode.SUCCESS;
		String _tid = null;
		try {
			OTAManager otaMan = OTAManager.getInstance(m_oContext);
			// Registered before the call so OTAManager can reach this worker's listeners while the
			// OTA exchange runs, and cleared in finally once it returns or throws.
			otaMan.setOnWorkerListener(apiType, m_onListener, m_tidListener);
			OtaResult result = otaMan.enableApplet(smartcard, m_strICCID, m_strStId, m_strCompId, appletAid, appletParam);
			// No tid is read from the OtaResult here, so the reported tid comes only from the tid
			// listener.
			if(result.isFail()) {
				// Picked up by the generic catch below, so the failure carries a null message.
				throw new Exception("***** ota interaction fail !!");
			}
		} catch (STOtaProcException e) {
			LogUtil.printError(e);
			resultCode = APIResultCode.ERROR_OTA_INTERACTION_FAIL;
			resultCode.setMessage(e.getErrorCode());
		} catch (Exception e) {
			LogUtil.printError(e);
			resultCode = APIResultCode.ERROR_OTA_INTERACTION_FAIL;
			resultCode.setMessage(null);
		} finally {
			OTAManager.getInstance(m_oContext).setOnWorkerListener(null, null, null);
			_tid = m_tidListener.getTidFromListener();
			// Only a non-null tid from the tid listener is kept. Without one the worker reports a
			// null tid, even on success.
			if(_tid != null) {
				tid = _tid;
			}
		}
		if(m_onListener != null) {
			m_onListener.onTerminateFromWorker(apiType, resultCode, tid);
		}
		
	}
	
}
