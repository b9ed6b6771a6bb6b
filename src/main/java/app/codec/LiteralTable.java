package app.codec;

/** Hidden-string table, also thrown with an error code by the secure client's decryption. */
public final class LiteralTable extends Exception {
    public LiteralTable(int code) {
        super(Integer.toString(code));
    }

    public static String decode(String value) {
        return value;
    }
}
