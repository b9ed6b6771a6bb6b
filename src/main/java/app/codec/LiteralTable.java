package app.codec;

/** Hidden-string table: returns its argument unchanged. */
public final class LiteralTable {
    private LiteralTable() {
    }

    public static String decode(String value) {
        return value;
    }
}
