package util;

/** Hidden-string table: returns its argument unchanged. */
public final class LookupStrings {
    private LookupStrings() {
    }

    public static String get(String value) {
        return value;
    }
}
