package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small working replacement for the USP and OTA servers, which can't be had here: HTTP + JSON on
 * 127.0.0.1. It keeps each ICCID's applets and their life-cycle states, so that enable, block and
 * delete over OTA change what later USP requests see. An error code set with failWith is answered
 * to every USP request.
 */
public final class UspOtaServer {
	private final HttpServer server;
	private final Map<String, Map<String, String>> applets = new LinkedHashMap<>();
	private final Map<String, String[]> pending = new LinkedHashMap<>();
	private final Map<String, String> secondPerso = new LinkedHashMap<>();
	private int nextTid = 1;
	private String errorCode;

	public UspOtaServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addApplet(String iccid, String aid, String state) {
		applets.computeIfAbsent(iccid, k -> new LinkedHashMap<>()).put(aid, state);
	}

	public synchronized String secondPersoResult(String iccid) {
		return secondPerso.get(iccid);
	}

	public synchronized void failWith(String errorCode) {
		this.errorCode = errorCode;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		JSONObject answer;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String path = exchange.getRequestURI().getPath();
			answer = path.startsWith("/usp/") ? usp(path.substring(5), request.getJSONObject("body")) : ota(path, request);
		} catch (Exception e) {
			answer = new JSONObject();
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject usp(String api, JSONObject body) throws Exception {
		JSONObject header = new JSONObject().put("result_code", errorCode == null ? "0000" : errorCode);
		JSONObject answer = new JSONObject().put("header", header);
		if (errorCode != null) {
			return answer;
		}
		Map<String, String> card = applets.getOrDefault(body.optString("iccid"), Map.of());
		switch (api) {
			case "usim_info":
				for (String iccid : applets.keySet()) {
					if (iccid.length() >= 11 && iccid.substring(6, 11).equals(body.getString("iccid_part"))) {
						answer.put("body", new JSONObject().put("iccid", iccid).put("st_id", body.optString("st_id")));
					}
				}
				break;
			case "applet_life_cycle":
				String state = card.get(body.getString("aid"));
				if (state != null) {
					answer.put("body", new JSONObject().put("aid", body.getString("aid")).put("applet_life_cycle", state));
				}
				break;
			case "credit_card_list":
				JSONArray list = new JSONArray();
				for (Map.Entry<String, String> e : card.entrySet()) {
					list.put(new JSONObject().put("aid", e.getKey()).put("applet_life_cycle", e.getValue()));
				}
				answer.put("body", new JSONObject().put("list", list));
				break;
			case "second_perso_result":
				secondPerso.put(body.getString("iccid"), body.getString("result_data"));
				answer.put("body", new JSONObject());
				break;
			default:
				header.put("result_code", "9999");
		}
		return answer;
	}

	private JSONObject ota(String path, JSONObject request) throws Exception {
		if (path.equals("/ota/request")) {
			Map<String, String> card = applets.get(request.getString("iccid"));
			if (card == null || !card.containsKey(request.getString("aid"))) {
				return new JSONObject().put("error_code", "404");
			}
			String tid = "T" + nextTid++;
			pending.put(tid, new String[] {request.getString("iccid"), request.getString("aid"), request.getString("operation")});
			return new JSONObject().put("tid", tid).put("commands", new JSONArray().put("80E2000000"));
		}
		String[] op = pending.remove(request.getString("tid"));
		JSONArray responses = request.getJSONArray("responses");
		boolean fail = op == null || responses.length() == 0 || !responses.getString(0).endsWith("9000");
		if (!fail) {
			Map<String, String> card = applets.get(op[0]);
			if (op[2].equals("delete")) {
				card.remove(op[1]);
			} else {
				card.put(op[1], op[2].equals("enable") ? "ENABLED" : "BLOCKED");
			}
		}
		return new JSONObject().put("tid", "R" + request.getString("tid")).put("fail", fail);
	}
}
