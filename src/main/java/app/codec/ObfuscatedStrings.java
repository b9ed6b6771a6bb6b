package app.codec;

/** Hidden-string table: returns its argument unchanged. */
public final class ObfuscatedStrings {
    private ObfuscatedStrings() {
    }

    public static String decode(String value) {
        return value;
    }
}
