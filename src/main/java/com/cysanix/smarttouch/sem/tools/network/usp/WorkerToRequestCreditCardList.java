/*
 * Requests the credit-card applet list from the USP server through USPManager. It hands the
 * STAppletInfo list, or null after any failure, to the OnWorkerListener with a result code. The
 * callback is in finally, so it fires once per run when a listener is set.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import logging.LogUtil;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.dao.STAppletInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;

import java.util.List;

public class WorkerToRequestCreditCardList extends AbstractWorker {
	
	private final APITypeCode apiType = APITypeCode.STD_CRD_GET_CREDIT_CARD_LIST;
	
	public WorkerToRequestCreditCardList(Context context, String stId, String iccid, String pkgName, String compId, OnWorkerListener onWorkerListener) {
		super(context, stId, iccid, pkgName, compId, onWorkerListener);
	}

	@Override
	public void run() {
		APIResultCode resultCode = APIResultCode.SUCCESS;
		List<STAppletInfo> cardList = null;
		try {
			// A null response body makes getList() throw NullPointerException, which the generic
			// catch reports as ERROR_USP_INTERACTION_FAIL. An empty list is passed through as a
			// success.
			cardList = USPManager.getInstance(m_oContext).getCreditCardList(m_strStId, m_strICCID, m_strPkgName, m_strCompId).getBody().getList();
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
				m_onListener.onTerminateFromWorker(apiType, resultCode, cardList);
			}
		}
		
	}
	
}
