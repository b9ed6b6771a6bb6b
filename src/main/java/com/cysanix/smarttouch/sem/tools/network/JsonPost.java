/*
 * Blocking HTTP POST shared by the USP and OTA clients: it sends the object as UTF-8 JSON and
 * parses the reply body as one JSON object, so it must run off the main thread.
 */
package com.cysanix.smarttouch.sem.tools.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts a JSON object and reads the JSON answer. */
public final class JsonPost {
	private JsonPost() {
	}

	public static JSONObject post(String url, JSONObject request) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(request.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			// getInputStream throws IOException for an HTTP error status, so an error reply
			// reaches the caller as an exception rather than as JSON.
			try (InputStream in = conn.getInputStream()) {
				in.transferTo(answer);
			}
			return new JSONObject(answer.toString("UTF-8"));
		} finally {
			// Runs even when writing, reading or parsing fails, so the connection is released on
			// every path.
			conn.disconnect();
		}
	}
}
