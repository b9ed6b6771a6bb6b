package app.codec;

/** Thrown with an error code when the secure client's payload can't be decrypted. */
public final class CipherException extends Exception {
    public CipherException(int code) {
        super(Integer.toString(code));
    }
}
