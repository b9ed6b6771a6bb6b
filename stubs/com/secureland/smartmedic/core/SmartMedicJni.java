package com.secureland.smartmedic.core;

/** Stand-in for the native library's switches: this Java stand-in needs no library, so it is always loaded. */
public final class SmartMedicJni {
    public static boolean loaded = true;
    public static int checkSUFile;
    public static int rooting_DelayExit;

    private SmartMedicJni() {
    }
}
