package core;

/** Hidden-string table: returns its argument unchanged. */
public final class LabelTable {
    private LabelTable() {
    }

    public static String decode(String value) {
        return value;
    }
}
