/*
 * Decodes Base64 text to bytes with Android's default flags.
 */
package app.codec;

import android.util.Base64;

/** Base64 text to bytes. */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
