/*
 * Fetches USIM card information from the USP server through USPManager. It delivers the
 * STUsimCardInfo body, or null after a failure, to the OnWorkerListener with a result code. The
 * callback is made from finally, so it runs once per run() however the request ends.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import logging.LogUtil;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.dao.STUsimCardInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;

public class WorkerToGetUsimInfo extends AbstractWorker {
	
	private final APITypeCode apiType = APITypeCode.MGR_USIM_GET_USIM_INFO;
	
	public WorkerToGetUsimInfo(Context context, String stId, String iccid, String pkgName, String compId, OnWorkerListener onWorkerListener) {
		super(context, stId, iccid, pkgName, compId, onWorkerListener);
	}

	@Override
	public void run() {
		APIResultCode resultCode = APIResultCode.SUCCESS;
		STUsimCardInfo simCard = null;
		try {
			// Sends only the five characters at indices 6 to 10, so "0123456789012" gives "67890".
			// A null ICCID, or one shorter than 11 characters, throws here and is reported as a
			// USP failure with a null message.
			String targetICCID = m_strICCID.substring(6, 11);
			simCard = USPManager.getInstance(m_oContext).getUsimInfo(m_strStId, m_strPkgName, m_strCompId, targetICCID).getBody();
		} catch (STUspProcException e) {
			LogUtil.printError(e);
			resultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
			resultCode.setMessage(e.getErrorCode());
		} catch (Exception e) {
			LogUtil.printError(e);
			resultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
			resultCode.setMessage(null);
		} finally {
			
			if(m_onListener != null) {
				m_onListener.onTerminateFromWorker(apiType, resultCode, simCard);
			}
		}
		
	}
	
}
