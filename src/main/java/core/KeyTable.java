package core;

/** Hidden-string table: returns its argument unchanged. */
public final class KeyTable {
    private KeyTable() {
    }

    public static String decode(String value) {
        return value;
    }
}
