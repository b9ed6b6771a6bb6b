package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Small working replacement for the upload server, which can't be had here: keeps every JSON body
 * posted to it on 127.0.0.1 and answers its status under the key the app reads (""), 200 for a JSON
 * body and 400 for anything else.
 */
public final class UploadServer {
	private final HttpServer server;
	private final List<JSONObject> received = new ArrayList<>();

	public UploadServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<JSONObject> received() {
		return new ArrayList<>(received);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String status = "200";
		try {
			received.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			status = "400";
		}
		byte[] bytes = ("{\"\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
