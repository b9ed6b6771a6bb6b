package strings;

/** Hidden-string table: returns its argument unchanged. */
public final class StringTable {
    private StringTable() {
    }

    public static String decode(String value) {
        return value;
    }
}
