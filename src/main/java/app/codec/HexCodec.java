package app.codec;

/** Hex text to bytes. */
public final class HexCodec {
    private HexCodec() {
    }

    /** Returns null for an odd length; a character that is not a hex digit throws NumberFormatException. */
    public static byte[] decode(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException(hex.substring(2 * i, 2 * i + 2));
            }
            out[i] = (byte) (high * 16 + low);
        }
        return out;
    }
}
