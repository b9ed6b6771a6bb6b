package text;

/** Hidden-string table: returns its argument unchanged. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
