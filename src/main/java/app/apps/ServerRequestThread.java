/*
 * Sends one HTTP POST of a JSON string on its own thread and keeps the parsed answer. A caller
 * starts the thread, waits for it to finish, for example with join, then reads getResponse. Any
 * failure in connecting, writing, reading or parsing is printed and leaves the response null. The
 * four-argument constructor ignores its package name and package manager.
 */
package app.apps;

import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Posts a JSON body to the upload server; getResponse() is its JSON answer, null when it failed. */
public class ServerRequestThread extends Thread {
    private final String url;
    private final String body;
    /**
     * Written by run on this thread and not volatile, so another thread sees it reliably only
     * after join.
     */
    private JSONObject response;

    public ServerRequestThread(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public ServerRequestThread(String url, String body, String packageName, PackageManager packageManager) {
        this(url, body);
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                // Encoded as UTF-8 to match the JSON content type.
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                in.transferTo(answer);
            }
            response = new JSONObject(answer.toString("UTF-8"));
            // Reached only when the whole exchange succeeded.
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getResponse() {
        return response;
    }
}
