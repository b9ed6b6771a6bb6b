package examples;

import android.content.Context;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.SecureClientException;
import app.net.SecureHttpClient;
import app.net.SecureHttpClientTest;

/** Builds a SecureHttpClient from payloads made here, against an HTTPS server on 127.0.0.1, and prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class SecureClientExample {
    /**
     * Protects both the keystore file and the key stored in it.
     */
    private static final char[] PASSWORD = "example".toCharArray();

    /**
     * Only SecureClientException is caught; any other exception ends the run.
     */
    private static void build(Context context, String what, String payload, String host) {
        try {
            new SecureHttpClient(payload, null, context, "", host);
            System.out.println(what + ": client built");
        } catch (SecureClientException e) {
            System.out.println(what + ": SecureClientException " + e.getMessage());
        }
    }

    @Test
    public void run() throws Exception {
        File keyStoreFile = new File(System.getProperty("java.io.tmpdir"), "example-server-" + System.nanoTime() + ".p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "1",
                "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(), "-storepass", new String(PASSWORD))
                .inheritIO().start().waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD);
        }
        // The keystore is loaded into memory by now, so the temporary file is removed at once.
        keyStoreFile.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are set; the null trust managers and random source fall back to the
        // defaults.
        ssl.init(keys.getKeyManagers(), null, null);

        AtomicInteger requests = new AtomicInteger();
        // Port 0 takes any free port, which is read back with getAddress; a backlog of 0 uses the
        // system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/handshake";
        Context context = RuntimeEnvironment.getApplication();
        try {
            build(context, "payload for " + url, SecureHttpClientTest.payload(url, "id=1", "0123456789abcdef"), null);
            build(context, "same payload pinned to 127.0.0.1", SecureHttpClientTest.payload(url, "id=1", "0123456789abcdef"), "127.0.0.1");
            build(context, "payload that is not hex", "zz", null);
            build(context, "empty payload (refused by KSNative)", "", null);
            System.out.println("requests the HTTPS server received: " + requests.get());
        } finally {
            server.stop(0);
        }
    }
}
