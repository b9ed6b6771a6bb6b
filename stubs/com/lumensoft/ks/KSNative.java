package com.lumensoft.ks;

/**
 * Plain stand-in for the native crypto library, which can't be had here. qrdecrypt copies its
 * input to the output as the clear text, and refuses (-1) an empty input or one that does not fit.
 */
public final class KSNative {
    private static final KSNative INSTANCE = new KSNative();

    public static KSNative j() {
        return INSTANCE;
    }

    public int qrdecrypt(byte[] out, byte[] in, int len) {
        if (len <= 0 || len > in.length || len > out.length) {
            return -1;
        }
        System.arraycopy(in, 0, out, 0, len);
        return len;
    }
}
