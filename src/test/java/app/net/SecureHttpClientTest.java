/*
 * Robolectric tests of SecureHttpClient. Construction decodes a hex payload and fails with a
 * SecureClientException whose message is a negative numeric code. The tests also cover the app
 * version and label helpers, and the static hostname verifier, which passes only the verified host
 * when the peer certificate matches that host too.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureHttpClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Three header bytes, then url, query and key, each behind a one-byte length.
    public static String payload(String url, String query, String key) {
        // Example: url ab adds 02 6162 after the header 010203. Each length and each char take two
        // hex digits, so parts must be under 256 chars and char codes under 256.
        StringBuilder sb = new StringBuilder("010203");
        for (String part : new String[] {url, query, key}) {
            sb.append(String.format("%02x", part.length()));
            for (char c : part.toCharArray()) {
                sb.append(String.format("%02x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * The code is the exception message parsed as an int. fail() throws AssertionError first, so
     * the trailing return 0 only completes the method for Java's definite-return rule.
     */
    private int codeOf(String payload, String cert, String storeType, String host) {
        try {
            new SecureHttpClient(payload, cert, context, storeType, host);
            fail("expected a SecureClientException");
        } catch (SecureClientException e) {
            return Integer.parseInt(e.getMessage());
        }
        return 0;
    }

    @Test
    public void handshakeStopsAtTheHiddenCharsetName() {
        // URLEncoder.encode(secretKey, "") throws UnsupportedEncodingException: -3106, before any pin or post.
        assertEquals(-3106, codeOf(payload("https://127.0.0.1/x", "q=1", "0123456789abcdef"), null, "", "127.0.0.1"));
    }

    @Test
    public void badOrRefusedPayloadGivesItsCode() {
        // Non-hex text and an empty payload both give -3113.
        assertEquals(-3113, codeOf("zz", null, "", null));
        assertEquals(-3113, codeOf("", null, "", null));
    }

    @Test
    public void appVersionJoinsNameAndCodeAndLabelIsTheApps() throws Exception {
        android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // The separator between name and code is hidden ("").
        assertEquals(info.versionName + info.versionCode, SecureHttpClient.getAppVersion(context));
        assertEquals(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()), SecureHttpClient.getAppLabel(context));
    }

    @Test
    public void onlyTheVerifiedHostWithAMatchingCertificatePasses() throws Exception {
        // The session proxy answers getPeerCertificates with the localhost certificate and returns
        // null for every other method.
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(getClass().getResourceAsStream("/localhost.pem"));
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerCertificates") ? new Certificate[] {cert} : null);
        // verify needs both the host equal to the verified host and a certificate valid for that
        // host.
        SecureHttpClient.setVerifiedHost("localhost");
        assertTrue(SecureHttpClient.hostnameVerifier.verify("localhost", session));
        assertFalse(SecureHttpClient.hostnameVerifier.verify("example.org", session));
        // The verified host, but the certificate is for another one.
        SecureHttpClient.setVerifiedHost("127.0.0.1");
        assertFalse(SecureHttpClient.hostnameVerifier.verify("127.0.0.1", session));
    }
}
