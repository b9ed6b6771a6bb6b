package app.codec;

import java.nio.charset.StandardCharsets;

/** Certificate text to the bytes a key store reads. */
public final class TextCodec {
    private TextCodec() {
    }

    public static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
