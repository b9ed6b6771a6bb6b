package common;

/** Hidden-string table: returns its argument unchanged. */
public final class NameDecoder {
    private NameDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
