package common;

/** Hidden-string table: returns its argument unchanged. */
public final class TypeDecoder {
    private TypeDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
