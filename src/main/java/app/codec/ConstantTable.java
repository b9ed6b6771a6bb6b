package app.codec;

/** Hidden-string table: returns its argument unchanged. */
public final class ConstantTable {
    private ConstantTable() {
    }

    public static String decode(String value) {
        return value;
    }
}
