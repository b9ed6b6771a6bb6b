/*
 * Posts second-personalization result data to the USP server through USPManager. It reports to the
 * OnWorkerListener whether the post went through, as a Boolean beside the result code. Both catch
 * paths set ERROR_USP_INTERACTION_FAIL, and the report is made from finally, so a run ends with
 * one callback when a listener is set.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import logging.LogUtil;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;

public class WorkerToPostSecondPersoResult extends AbstractWorker {
	
	private final APITypeCode apiType = APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT;
	
	private String resultData;

	public WorkerToPostSecondPersoResult(Context context, String stId, String iccid, String pkgName, String compId, String resultData, OnWorkerListener onWorkerListener) {
		super(context, stId, iccid, pkgName, compId, onWorkerListener);
		
		this.resultData = resultData;
	}

	@Override
	public void run() {
		APIResultCode resultCode = APIResultCode.SUCCESS;
		// stays true only when an error escapes the catch blocks
		boolean isPostSuccess = true;
		try {
			Object resObj = USPManager.getInstance(m_oContext).postSecondPersoResult(m_strStId, m_strICCID, m_strPkgName, m_strCompId, resultData);
			// A non-null response counts as success. A null response reports false while the code
			// stays SUCCESS, so callers must check the Boolean as well as the code.
			isPostSuccess = (resObj == null) ? false : true;
		} catch (STUspProcException e) {
			LogUtil.printError(e);
			resultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
			resultCode.setMessage(e.getErrorCode());
			// Cleared in both catch blocks so that a failure code is never sent together with
			// true.
			isPostSuccess = false;
		} catch (Exception e) {
			LogUtil.printError(e);
			resultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
			resultCode.setMessage(null);
			isPostSuccess = false;
		} finally {
			
			if(m_onListener != null) {
				m_onListener.onTerminateFromWorker(apiType, resultCode, isPostSuccess);
			}
		}
		
	}
	
}
