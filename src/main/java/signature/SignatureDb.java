package signature;

import android.content.Context;

/** The signing record read from the app's signature file: its first line names the signer. */
public final class SignatureDb {
    private String signature;

    private SignatureDb() {
    }

    public static SignatureDb open(Context context) {
        return new SignatureDb();
    }

    /** Reads the file's text; 0 when it names a signer, -1 when it is empty. */
    public int verify(String text) {
        String first = text == null ? "" : text.trim().split("\n", 2)[0].trim();
        signature = first.isEmpty() ? null : first;
        return signature == null ? -1 : 0;
    }

    public boolean isValid() {
        return signature != null;
    }

    public String getSignature() {
        return signature;
    }
}
