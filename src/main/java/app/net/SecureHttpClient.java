/*
 * The constructor hex-decodes a payload, has KSNative.j().qrdecrypt turn it into at most 1000
 * clear bytes, and unpacks those into a CryptoConfig. handshake then posts the config's query and
 * a device and app description as a form to the config's url over HTTPS. It trusts a keystore
 * built from the supplied certificate, or the platform defaults when none is given. A reply whose
 * first field is the success marker has its second field decrypted with the config key into two or
 * four length-prefixed blocks. Every failure surfaces as a SecureClientException with a negative
 * code or the server's text.
 */
package app.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;

import app.log.DebugLog;

import com.lumensoft.ks.KSNative;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.codec.ByteCodec;
import app.codec.CipherCore;
import app.codec.CipherException;
import app.codec.ConstantTable;
import app.codec.HexCodec;
import app.codec.TextCodec;

/**
 * firstBlock and secondBlock are filled by a successful handshake, while thirdBlock and
 * fourthBlock are filled only when enough data remains after those two.
 */
public final class SecureHttpClient {
    private byte[] firstBlock;
    private byte[] secondBlock;
    private byte[] thirdBlock;
    private byte[] fourthBlock;
    /**
     * Kept so postForm can open certificate files from the app's assets.
     */
    Context context;
    private final String placeholder;
    private SSLSocketFactory sslSocketFactory;
    private CryptoConfig config;

    /**
     * A host passes only if it equals verifiedHost and the platform's default verifier also
     * accepts it. While verifiedHost is null, host.equals returns false, so every host is
     * rejected.
     */
    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String host, SSLSession session) {
            return host.equals(verifiedHost) && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
        }
    };

    /**
     * Static and overwritten by each constructor, so the most recent client's value governs all
     * instances. When non-null, handshake requires the url's host to match it, and postForm leaves
     * the connection's own verifier in place.
     */
    private static String pinnedHost;
    private static String verifiedHost;

    public SecureHttpClient(String payload, String certString, Context appContext, String storeType) throws SecureClientException {
        // Passing a null host turns host pinning off.
        this(payload, certString, appContext, storeType, null);
    }

    public SecureHttpClient(String payload, String certString, Context appContext) throws SecureClientException {
        // Uses the store type from ConstantTable as the default way to read certString.
        this(payload, certString, appContext, ConstantTable.decode(""));
    }

    /**
     * Runs everything at once: decode, native decrypt, header parse, then the network handshake.
     * So a constructed instance already holds the received blocks or has thrown.
     */
    public SecureHttpClient(String payload, String certString, Context appContext, String storeType, String host) throws SecureClientException {
        placeholder = "";
        firstBlock = null;
        secondBlock = null;
        thirdBlock = null;
        fourthBlock = null;
        sslSocketFactory = null;

        context = appContext;
        pinnedHost = host;

        byte[] raw;
        try {
            // The payload is trimmed before hex decoding. Any exception from the decoder becomes
            // code -3113.
            raw = HexCodec.decode(payload.trim());
        } catch (Exception e) {
            DebugLog.logException(e);
            throw new SecureClientException(-3113);
        }
        // The fixed 1000-byte buffer bounds the clear text that qrdecrypt can return. Its result
        // is used as the clear length.
        byte[] buf = new byte[1000];
        int len = KSNative.j().qrdecrypt(buf, raw, raw.length);
        // Only a non-negative length counts as success. Any negative result falls through to the
        // -3113 throw below.
        if (len != -1 && len >= 0) {
            byte[] clearText = new byte[len];
            System.arraycopy(buf, 0, clearText, 0, len);
            // config must be set before handshake, which reads its url, query and key.
            config = parseHeader(clearText);
            handshake(certString, appContext, storeType);
            SSLSocketFactory csf = sslSocketFactory;
            if (csf != null) HttpsURLConnection.setDefaultSSLSocketFactory(csf);
            return;
        }
        throw new SecureClientException(-3113);
    }

    // Three header bytes, then the url, query and key, each prefixed with a one-byte length.
    private CryptoConfig parseHeader(byte[] input) {
        CryptoConfig cfg = new CryptoConfig();
        cfg.setHeaderByte1(input[0]);
        cfg.setHeaderByte2(input[1]);
        cfg.setHeaderByte3(input[2]);
        // Lengths are read as unsigned bytes, so each field is 0 to 255 bytes long. Example: bytes
        // h1 h2 h3 03 'a' 'b' 'c' 02 'q' 'r' 01 k give url "abc" at 4..6, the query length at
        // 4+3=7, the query at 8..9, the key length at 5+3+2=10 and the key at 11. Input shorter
        // than its lengths claim makes arraycopy throw out of the constructor.
        int urlLen = (input[3] & 0xFF);
        byte[] url = new byte[urlLen];
        System.arraycopy(input, 4, url, 0, url.length);
        cfg.setUrl(url);
        int qLen = (input[4 + urlLen] & 0xff);
        byte[] q = new byte[qLen];
        System.arraycopy(input, 5 + urlLen, q, 0, q.length);
        cfg.setQueryBytes(q);
        int keyLen = (input[5 + urlLen + qLen] & 0xFF);
        byte[] key = new byte[keyLen];
        System.arraycopy(input, 5 + urlLen + qLen + 1, key, 0, key.length);
        cfg.setKey(key);
        return cfg;
    }

    /**
     * Builds a trust store from certString as storeType directs, posts the URL-encoded params, and
     * returns the body for status 200 or 201. Any other status returns null, which handshake
     * reports as -3112.
     */
    private String postForm(String url, HashMap params, String certString, String storeType) throws SecureClientException {
        String response = null;
        InputStream ca = null;

        KeyStore keyStore = null;
        if (certString != null) {
            // Each branch compares storeType against a ConstantTable value and turns certString
            // into a stream. A storeType that matches none of them is rejected with -3100.
            if (storeType.equals(ConstantTable.decode(""))) {    /* 파일 */
                try {
                    AssetManager assetManager = context.getAssets();
                    ca = assetManager.open(certString);
                } catch (IOException e) {
                    DebugLog.logException(e);
                    throw new SecureClientException(-3100);
                }
            } else if (storeType.equals(ConstantTable.decode(""))) {    /* 문자열(hex) */
                byte[] decoded = HexCodec.decode(certString);
                // A null result from the hex decoder is treated as bad certificate data.
                if (decoded == null) throw new SecureClientException(-3100);
                ca = new ByteArrayInputStream(decoded);
            } else if (storeType.equals(ConstantTable.decode(""))) {    /* 문자열(bin) */
                try {
                    byte[] decoded = ByteCodec.decode(certString);
                    ca = new ByteArrayInputStream(decoded);
                } catch (Exception e) {
                    DebugLog.logException(e);
                    throw new SecureClientException(-3100);
                }
            } else if (storeType.equals(ConstantTable.decode(""))) {    /* 문자열(text) */
                try {
                    byte[] decoded = TextCodec.decode(new String(certString));
                    ca = new ByteArrayInputStream(decoded);
                } catch (Exception e) {
                    DebugLog.logException(e);
                    throw new SecureClientException(-3100);
                }
            } else {
                throw new SecureClientException(-3100);
            }

            // The keystore type and password come from ConstantTable. Failures map to -3104 for
            // the keystore, -3102 for the algorithm, -3101 for the certificate and -3100 for I/O.
            try {
                String keyStoreType = ConstantTable.decode("");
                keyStore = KeyStore.getInstance(keyStoreType);
                keyStore.load(ca, ConstantTable.decode("").toCharArray());
                ca.close();
            } catch (KeyStoreException e) {
                DebugLog.logException(e);
                throw new SecureClientException(-3104);
            } catch (NoSuchAlgorithmException e) {
                DebugLog.logException(e);
                throw new SecureClientException(-3102);
            } catch (CertificateException e) {
                DebugLog.logException(e);
                throw new SecureClientException(-3101);
            } catch (IOException e) {
                DebugLog.logException(e);
                throw new SecureClientException(-3100);
            }
        }

        SSLContext sslContext;
        try {
            String tmx509 = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmx509);
            // When certString was null, keyStore is still null, and init(null) makes the factory
            // use the platform's default trust store.
            trustManagerFactory.init(keyStore);
            sslContext = SSLContext.getInstance(ConstantTable.decode(""));
            // Only trust managers are set, so the connection presents no client key.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (KeyStoreException e) {
            DebugLog.logException(e);
            throw new SecureClientException(-3104);
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logException(e);
            throw new SecureClientException(-3102);
        } catch (KeyManagementException e) {
            DebugLog.logException(e);
            throw new SecureClientException(-3103);
        }

        try {
            URL urlObj = new URL(url);

            // The cast requires an https url. Any exception other than the I/O types below is only
            // logged, leaves response null, and so ends as -3112 in handshake.
            HttpsURLConnection conn = (HttpsURLConnection) urlObj.openConnection();
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
            // The query is built before the connection settings. Its UnsupportedEncodingException
            // is an IOException, so it maps to -3115.
            String strParams = buildQuery(params);
            conn.setConnectTimeout(120000);            /* 접속 시도에 허용한 연결 오래 시간 - 120 초 */
            conn.setReadTimeout(120000);            /* 접속 후 InputStream에 시간 지연 제한 - 120 초 */
            conn.setRequestMethod(ConstantTable.decode(""));
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            // The shared hostnameVerifier is installed only when no host is pinned.
            if(pinnedHost == null) {
                conn.setHostnameVerifier(hostnameVerifier);
            }

            OutputStream out = conn.getOutputStream();
            // The params are already URL-encoded, so getBytes with the default charset writes
            // ASCII form data.
            out.write(strParams.getBytes());
            out.flush();

            int resCode = conn.getResponseCode();
            if (resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_CREATED) {

                InputStream is = conn.getInputStream();
                Reader reader = new InputStreamReader(is, ConstantTable.decode(""));

                char[] buff = new char[4096];
                int readedLen;
                StringWriter writer = new StringWriter();

                // Copies the body in 4096-char chunks until read returns -1.
                while ((readedLen = reader.read(buff)) != -1) {
                    writer.write(buff, 0, readedLen);
                }

                response = writer.toString();

                conn.disconnect();

            }
        } catch (Exception e) {
            DebugLog.logException(e);
            if (e instanceof SSLHandshakeException) {
                throw new SecureClientException(-3115);
            } else if (e instanceof SSLPeerUnverifiedException) {
                throw new SecureClientException(-3115);
            } else if (e instanceof ConnectException) {
                throw new SecureClientException(-3115);
            } else if (e instanceof IOException) {
                throw new SecureClientException(-3115);
            } else if (e instanceof SocketTimeoutException) {
                throw new SecureClientException(-3115);
            }
        }

        return response;
    }

    /**
     * Splits at the first separator from ConstantTable into url and the rest, with the separator
     * kept at the start of the rest. The rest is then split at a second separator into name (the
     * text before it, still starting with the first separator) and value. A null url returns null.
     * A url with no separator returns only the url, with name and value null. A rest without the
     * second separator leaves name null and value "".
     */
    private UrlParts parseUrl(String url) {
        UrlParts parts = new UrlParts();
        if (url == null) return null;

        int idx = url.indexOf(ConstantTable.decode(""));
        if (idx >= 0) {
            parts.setUrl(url.substring(0, idx));
            String remain = url.substring(idx);
            int eq = remain.indexOf(ConstantTable.decode(""));
            if (eq != -1) {
                parts.setName(remain.substring(0, eq));
                parts.setValue(remain.substring(eq + 1));
            }
        } else {
            parts.setUrl(url);
            return parts;
        }
        if (parts.getValue() == null) {
            parts.setValue("");
        }
        return parts;
    }

    private void handshake(String certString, Context appContext, String storeType) throws SecureClientException {
        // Only the url part of the parse is kept, because name and value are overwritten right
        // after with a ConstantTable key and the config's query text.
        UrlParts parts = parseUrl(new String(config.getUrl()));

        parts.setName(ConstantTable.decode(""));
        parts.setValue(new String(config.getQueryBytes()));

        HashMap<String, String> params = new HashMap<String, String>();
        if (parts.getName() != null) {
            params.put(parts.getName(), parts.getValue());

            try {
                // The description joins the Android release, device model, app label and app
                // version with ConstantTable separators. It is URL-encoded here and again by
                // buildQuery, so it is encoded twice in the posted body.
                String secretKey = ConstantTable.decode("") + Build.VERSION.RELEASE + ConstantTable.decode("") + Build.MODEL + ConstantTable.decode("") + getAppLabel(appContext) + ConstantTable.decode("") + getAppVersion(appContext);
                String base64 = URLEncoder.encode(secretKey, ConstantTable.decode(""));
                params.put(ConstantTable.decode(""), base64);
            } catch (UnsupportedEncodingException e) {
                DebugLog.logException(e);
                throw new SecureClientException(-3106);
            }
        }

        // The pinned host is checked before any network traffic. A url whose host differs fails
        // with -3114.
        if(pinnedHost != null) {
            if(!pinnedHost.equals(Uri.parse(parts.getUrl()).getHost())) {
                throw new SecureClientException(-3114);
            }
        }

        String response = postForm(parts.getUrl(), params, certString, storeType);
        if (response == null) throw new SecureClientException(-3112);
        // The reply must split into at least two fields, otherwise it fails with -3112. If the
        // first field is not the success marker, the second field becomes the exception message.
        String[] splitted = response.split(ConstantTable.decode(""));
        if (splitted == null || splitted.length < 2) throw new SecureClientException(-3112);

        if (splitted[0].equals(ConstantTable.decode(""))) {
            byte[] decoded;
            try {
                // The second field is trimmed, decoded by ByteCodec and decrypted with the config
                // key. Any CipherException, including -3506 from decryptPayload, becomes -3508.
                decoded = decryptPayload(ByteCodec.decode(splitted[1].trim()));
            } catch (CipherException e) {
                DebugLog.logException(e);
                throw new SecureClientException(-3508);
            }

            // Two or four blocks, each prefixed with a two-byte big-endian length.
            int valued = (decoded[0] & 0xff) * 256 + (decoded[1] & 0xff);
            // Example: leading bytes 0x00 0x05 give 5, so firstBlock is decoded[2..6] and the
            // second length sits at indexes 7 and 8.
            firstBlock = new byte[valued];
            System.arraycopy(decoded, 2, firstBlock, 0, firstBlock.length);

            valued = (decoded[2 + firstBlock.length] & 0xff) * 256 + (decoded[3 + firstBlock.length] & 0xff);
            secondBlock = new byte[valued];
            System.arraycopy(decoded, 4 + firstBlock.length, secondBlock, 0, secondBlock.length);

            // readSize counts the bytes used so far. Example: blocks of 5 and 10 bytes give
            // 4+5+10=19. With 35 decoded bytes the remainder is 16, so only two blocks are read.
            // With 40 bytes the remainder is 21, so a third and fourth block are parsed with the
            // same two-byte lengths.
            int readSize = 4 + firstBlock.length + secondBlock.length;
            int remainSize = decoded.length - readSize;

            if (remainSize > 16) {
                valued = (decoded[readSize] & 0xff) * 256 + (decoded[readSize + 1] & 0xff);
                thirdBlock = new byte[valued];
                System.arraycopy(decoded, readSize + 2, thirdBlock, 0, thirdBlock.length);

                readSize += 2 + thirdBlock.length;

                valued = (decoded[readSize] & 0xff) * 256 + (decoded[readSize + 1] & 0xff);
                fourthBlock = new byte[valued];
                System.arraycopy(decoded, readSize + 2, fourthBlock, 0, fourthBlock.length);
            }
        } else {
            throw new SecureClientException(splitted[1]);
        }
    }

    /**
     * Decrypts with a 16-byte all-zero IV and the config key. The data is rejected with -3506 when
     * its last byte is above 16, and a copy of every decrypted byte, trailing bytes included, is
     * returned.
     */
    private byte[] decryptPayload(byte[] buffer) throws CipherException {
        byte[] iv = new byte[16];
        for (int i = 0; i < iv.length; ++i) {
            iv[i] = 0;
        }

        CipherCore cipher = new CipherCore();
        byte[] decrypted = cipher.decrypt(buffer, iv, config.getKey());

        if (decrypted[decrypted.length - 1] > 16) {
            throw new CipherException(-3506);
        }

        byte[] result = new byte[decrypted.length];
        System.arraycopy(decrypted, 0, result, 0, decrypted.length);
        return result;
    }

    /**
     * Returns the label the package manager reports for this app, as used in the handshake
     * description.
     */
    public static String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * Returns versionName and versionCode joined by a ConstantTable separator, or "" when the
     * package lookup fails.
     */
    public static String getAppVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(packageInfo.versionName).append(ConstantTable.decode("")).append(packageInfo.versionCode);
        return sb.toString();
    }

    /**
     * Sets the one host that hostnameVerifier will accept for all instances. It must be set before
     * a request relies on that verifier.
     */
    public static void setVerifiedHost(String host) {
        verifiedHost = host;
    }

    public byte[] getFirstBlock() {
        return firstBlock;
    }

    public byte[] getSecondBlock() {
        return secondBlock;
    }

    /**
     * Joins URL-encoded key and value pairs with ConstantTable separators. The pair order follows
     * HashMap iteration and is not fixed, and an empty map yields "".
     */
    public String buildQuery(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : params.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append(ConstantTable.decode(""));
            }
            sb.append(URLEncoder.encode(key, ConstantTable.decode(""))).append(ConstantTable.decode("")).append(URLEncoder.encode(params.get(key).toString(), ConstantTable.decode("")));
        }
        return sb.toString();
    }

}
