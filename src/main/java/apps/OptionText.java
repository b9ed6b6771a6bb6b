package apps;

/** Hidden-string table: returns its argument unchanged. */
public final class OptionText {
    private OptionText() {
    }

    public static String decode(String value) {
        return value;
    }
}
