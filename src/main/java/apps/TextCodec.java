package apps;

/** Hidden-string table: returns its argument unchanged. */
public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(String value) {
        return value;
    }
}
