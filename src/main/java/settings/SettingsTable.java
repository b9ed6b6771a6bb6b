package settings;

/** Hidden-string table: returns its argument unchanged. */
public final class SettingsTable {
    private SettingsTable() {
    }

    public static String decode(String value) {
        return value;
    }
}
