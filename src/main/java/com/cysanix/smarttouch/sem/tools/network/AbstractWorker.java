/*
 * Base of the request workers: it holds the context, the card and package identifiers, and the
 * listener to which a subclass reports its end with an API type, result code and value. Each
 * worker owns a TidListener, which it can hand to OTAManager.setOnWorkerListener. The tid of an
 * OTA exchange is then recorded for the worker to read.
 */
package com.cysanix.smarttouch.sem.tools.network;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/** A request run on its own thread that ends in one onTerminateFromWorker call. */
public abstract class AbstractWorker implements Runnable {

	public interface OnWorkerListener {
		void onTerminateFromWorker(APITypeCode apiType, APIResultCode resultCode, Object value);
	}

	/** Keeps a tid pushed during an OTA exchange. */
	public static class TidListener {
		/**
		 * Volatile because the tid is written on the thread running the OTA exchange and may be
		 * read from another.
		 */
		private volatile String tid;

		public void onTid(String tid) {
			this.tid = tid;
		}

		public String getTidFromListener() {
			return tid;
		}
	}

	protected Context m_oContext;
	protected String m_strStId;
	protected String m_strICCID;
	protected String m_strPkgName;
	protected String m_strCompId;
	protected OnWorkerListener m_onListener;
	protected TidListener m_tidListener = new TidListener();

	public AbstractWorker(Context context, String stId, String iccid, String pkgName, String compId, OnWorkerListener onWorkerListener) {
		m_oContext = context;
		m_strStId = stId;
		m_strICCID = iccid;
		m_strPkgName = pkgName;
		m_strCompId = compId;
		m_onListener = onWorkerListener;
	}
}
