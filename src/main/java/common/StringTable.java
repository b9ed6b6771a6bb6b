package common;

/** Hidden-string table: returns its argument unchanged. */
public final class StringTable {
    private StringTable() {
    }

    public static String get(String value) {
        return value;
    }
}
