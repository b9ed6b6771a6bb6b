/*
 * Holds the fields unpacked by SecureHttpClient.parseHeader from the decrypted payload: three
 * header bytes plus the url, query and key byte arrays. The arrays are stored and returned as the
 * same references, with no copying. Only the url, query and key have getters.
 */
package app.net;

public final class CryptoConfig {
    private byte[] key;
    private byte[] queryBytes;
    private byte headerByte1;
    private byte headerByte2;
    private byte headerByte3;
    private byte[] url;

    public CryptoConfig() {
    }

    public byte[] getQueryBytes() {
        return queryBytes;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getUrl() {
        return url;
    }

    public void setQueryBytes(byte[] queryBytes) {
        this.queryBytes = queryBytes;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setHeaderByte3(byte headerByte3) {
        this.headerByte3 = headerByte3;
    }

    public void setHeaderByte1(byte headerByte1) {
        this.headerByte1 = headerByte1;
    }

    public void setUrl(byte[] url) {
        this.url = url;
    }

    public void setHeaderByte2(byte headerByte2) {
        this.headerByte2 = headerByte2;
    }
}
