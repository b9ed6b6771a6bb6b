package app.net;

public final class SecureClientException extends Exception {
    public SecureClientException(String msg) {
        super(msg);
    }

    /**
     * The code becomes the message text, so -3113 gives "-3113".
     */
    public SecureClientException(int code) {
        super(Integer.toString(code));
    }
}
