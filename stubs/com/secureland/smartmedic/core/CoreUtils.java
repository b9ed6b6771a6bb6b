package com.secureland.smartmedic.core;

/** Stand-in for the native engine's state and file helpers. */
public final class CoreUtils {
    static final String IDLE = "idle";
    static final String SCANNING = "scanning";
    static volatile String state = IDLE;

    private CoreUtils() {
    }

    public static String currentState() {
        return state;
    }

    /** The name ending of the engine's signature file. */
    public static String fileSuffix() {
        return ".sig";
    }
}
