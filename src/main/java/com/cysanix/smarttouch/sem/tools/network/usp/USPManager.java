/*
 * A singleton holding the application context. Each public call builds its body and passes it to
 * request. request wraps it with a header from HeaderOfUsp and posts it to serverUrl + "/usp/" +
 * api, then checks the answer's header. The caller maps the answer body into a data object wrapped
 * in Response, which holds null when the server sends no body. Missing required JSON fields
 * surface as JSONException and network failures as IOException.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.dao.STAppletInfo;
import com.cysanix.smarttouch.sem.tools.dao.STAppletList;
import com.cysanix.smarttouch.sem.tools.dao.STUsimCardInfo;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.HeaderOfUsp;
import com.cysanix.smarttouch.sem.tools.network.JsonPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the USP server: each request carries HeaderOfUsp, each answer a header whose result
 * code other than "0000" raises STUspProcException with that code.
 */
public class USPManager {
	/**
	 * Compared with the answer header's result_code; any other value fails the request.
	 */
	public static final String SUCCESS_CODE = "0000";
	/** The USP server's address; a setting that points at this machine by default. */
	public static String serverUrl = "http://127.0.0.1:8380";

	private static USPManager instance;
	private final Context context;

	/**
	 * Wraps a call's mapped body, which may be null.
	 */
	public static class Response<T> {
		private final T body;

		Response(T body) {
			this.body = body;
		}

		public T getBody() {
			return body;
		}
	}

	private USPManager(Context context) {
		this.context = context;
	}

	public static synchronized USPManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton does not hold on to an activity.
			instance = new USPManager(context.getApplicationContext());
		}
		return instance;
	}

	private JSONObject request(String api, String pkgName, String compId, JSONObject body) throws Exception {
		// A new header per request; the answer's result code and message are recorded on it.
		HeaderOfUsp header = new HeaderOfUsp(context, pkgName, compId);
		JSONObject head = new JSONObject();
		head.put("package_name", header.getPackageName());
		head.put("component_id", header.getComponentId());
		head.put("client_type", header.getClientType());
		head.put("client_id", header.getClientId());
		JSONObject answer = JsonPost.post(serverUrl + "/usp/" + api, new JSONObject().put("header", head).put("body", body));
		JSONObject answerHead = answer.getJSONObject("header");
		// getString throws JSONException when the answer header lacks result_code, and request
		// lets it propagate.
		header.setResultCode(answerHead.getString("result_code"));
		header.setResultMsg(answerHead.optString("result_msg"));
		// E.g. "0000" passes, while "0001" throws STUspProcException("0001") and the body is never
		// read.
		if (!SUCCESS_CODE.equals(header.getResultCode())) {
			throw new STUspProcException(header.getResultCode());
		}
		// optJSONObject gives null when the body is missing or not an object; each caller treats
		// that as no result.
		return answer.optJSONObject("body");
	}

	private static STAppletInfo applet(JSONObject body) {
		// A missing aid becomes the empty string and a missing life cycle becomes null.
		return body == null ? null : new STAppletInfo(body.optString("aid"), body.optString("applet_life_cycle", null));
	}

	public Response<STUsimCardInfo> getUsimInfo(String stId, String pkgName, String compId, String iccidPart) throws Exception {
		JSONObject body = request("usim_info", pkgName, compId, new JSONObject().put("st_id", stId).put("iccid_part", iccidPart));
		// iccid is required and throws when absent; st_id is optional.
		return new Response<>(body == null ? null : new STUsimCardInfo(body.getString("iccid"), body.optString("st_id")));
	}

	public Response<STAppletInfo> getAppletLifeCycle(String stId, String iccid, String pkgName, String compId, String appletId) throws Exception {
		JSONObject body = request("applet_life_cycle", pkgName, compId, new JSONObject().put("st_id", stId).put("iccid", iccid).put("aid", appletId));
		return new Response<>(applet(body));
	}

	public Response<STAppletList> getCreditCardList(String stId, String iccid, String pkgName, String compId) throws Exception {
		JSONObject body = request("credit_card_list", pkgName, compId, new JSONObject().put("st_id", stId).put("iccid", iccid));
		if (body == null) {
			return new Response<>(null);
		}
		// The list field is required, and each element must be an object or getJSONObject throws.
		JSONArray array = body.getJSONArray("list");
		List<STAppletInfo> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			list.add(applet(array.getJSONObject(i)));
		}
		return new Response<>(new STAppletList(list));
	}

	public Object postSecondPersoResult(String stId, String iccid, String pkgName, String compId, String resultData) throws Exception {
		// Returns the raw answer body, or null, typed as Object.
		return request("second_perso_result", pkgName, compId, new JSONObject().put("st_id", stId).put("iccid", iccid).put("result_data", resultData));
	}
}
