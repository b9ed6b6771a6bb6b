/*
 * A process-wide singleton whose getInstance ignores its context. setOnWorkerListener keeps only
 * the tid listener, dropping the API type and worker listener. It must be called before an
 * exchange for that exchange's tid to reach the listener. The three public operations differ only
 * in the operation name sent. Server error codes, network, JSON and card failures all reach the
 * caller as STOtaProcException.
 */
package com.cysanix.smarttouch.sem.tools.network.ota;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STOtaProcException;
import com.cysanix.smarttouch.sem.tools.dao.protocol.ota.OtaResult;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.JsonPost;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import app.codec.HexCodec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs an OTA exchange for the smartcard's ICCID: the OTA server answers a request with a tid and
 * the command APDUs for the card; the tid is pushed to the registered tid listener, the card's
 * answers are reported back, and the report's answer is the OtaResult.
 */
public class OTAManager {
	/** The OTA server's address; a setting that points at this machine by default. */
	public static String serverUrl = "http://127.0.0.1:8381";

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static OTAManager instance;
	private AbstractWorker.TidListener tidListener;

	public static synchronized OTAManager getInstance(Context context) {
		if (instance == null) {
			instance = new OTAManager();
		}
		return instance;
	}

	public synchronized void setOnWorkerListener(APITypeCode apiType, AbstractWorker.OnWorkerListener onWorkerListener, AbstractWorker.TidListener tidListener) {
		// A later call replaces the listener, so exchanges that overlap share whichever listener
		// was set last.
		this.tidListener = tidListener;
	}

	public OtaResult requestDeleteApplet(AbstractSmartcard smartcard, String iccid, String stId, String compId, String aid, String param) throws STOtaProcException {
		return exchange("delete", smartcard, iccid, stId, compId, aid, param);
	}

	public OtaResult enableApplet(AbstractSmartcard smartcard, String iccid, String stId, String compId, String aid, String param) throws STOtaProcException {
		return exchange("enable", smartcard, iccid, stId, compId, aid, param);
	}

	public OtaResult blockingApplet(AbstractSmartcard smartcard, String iccid, String stId, String compId, String aid, String param) throws STOtaProcException {
		return exchange("block", smartcard, iccid, stId, compId, aid, param);
	}

	private OtaResult exchange(String operation, AbstractSmartcard smartcard, String iccid, String stId, String compId, String aid, String param) throws STOtaProcException {
		JSONObject answer;
		try {
			JSONObject request = new JSONObject().put("operation", operation).put("iccid", iccid).put("st_id", stId)
					.put("component_id", compId).put("aid", aid).put("param", param);
			answer = JsonPost.post(serverUrl + "/ota/request", request);
			// An answer with error_code ends the exchange before the card is sent anything.
			if (answer.has("error_code")) {
				throw new STOtaProcException(answer.getString("error_code"));
			}
			String tid = answer.getString("tid");
			// Copied to a local once so a concurrent setOnWorkerListener cannot swap it between
			// the null check and the call.
			AbstractWorker.TidListener listener = tidListener;
			if (listener != null) {
				listener.onTid(tid);
			}
			JSONArray commands = answer.getJSONArray("commands");
			JSONArray responses = new JSONArray();
			for (int i = 0; i < commands.length(); i++) {
				// Commands run in order and answer i is stored at index i; e.g. command "00A40400"
				// goes to the card as bytes 00 A4 04 00, and its reply is stored as hex text.
				responses.put(toHex(smartcard.transmit(HexCodec.decode(commands.getString(i)))));
			}
			answer = JsonPost.post(serverUrl + "/ota/report", new JSONObject().put("tid", tid).put("responses", responses));
		} catch (STOtaProcException e) {
			// Rethrown unchanged so the server's own code is not rewrapped by the generic catch
			// below.
			throw e;
		} catch (Exception e) {
			// Other failures use the exception message as the code, which becomes "null" when
			// there is no message.
			throw new STOtaProcException(String.valueOf(e.getMessage()));
		}
		// A report answer without a tid gives a null tid, and one without a fail flag counts as
		// failed.
		return new OtaResult(answer.optString("tid", null), answer.optBoolean("fail", true));
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff keeps the byte unsigned and %02X pads it to two upper-case digits,
			// so {0x90, 0x00} becomes "9000".
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
