package app.apps;

import android.content.Context;
import android.widget.Toast;

/** Switches the scan screens set for each other and for the log. */
public final class LogConfig {
    public static boolean debugEnabled;
    public static boolean debug;
    public static boolean enableLog = true;
    public static boolean notify = true;
    public static boolean broadcastEnabled;
    public static boolean cacheActive;
    public static boolean cacheOn;
    public static boolean storeFlag;
    public static boolean showToast;
    public static boolean keepRunning;
    public static boolean started;
    /** 1 when the scan goes on in the background, 0 when the screen waits for it. */
    public static int mode;
    /** 1 when the scan screen is shown, 0 when it is not. */
    public static int level;

    private LogConfig() {
    }

    /** Shows the status code of a scan step, when toasts are on. */
    public static void showStatus(Context context, int code) {
        if (showToast) {
            Toast.makeText(context, String.valueOf(code), Toast.LENGTH_SHORT).show();
        }
    }
}
