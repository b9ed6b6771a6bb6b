package com.secureland.smartmedic.core;

/** Stand-in for the native scan engine's constants (the engine can't be had here). */
public final class CoreConstants {
    public static String appId = "";
    public static String appVersion = "";
    public static String defaultText = "";

    private CoreConstants() {
    }
}
