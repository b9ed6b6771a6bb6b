/*
 * Android log helpers that prefix each tag with "TRuntime." and check Log.isLoggable for the
 * prefixed tag and level before doing any work. A disabled level therefore skips String.format
 * entirely. Debug, info and warning take a format string with arguments, while logError passes its
 * message and throwable to Log.e unformatted.
 */
package app.runtime;

import android.util.Log;

public abstract class RuntimeLog {
    private static String tagFor(String tag) {
        return "TRuntime." + tag;
    }

    public static void logDebug(String tag, String str, Object param) {
        String destTag = tagFor(tag);
        if (Log.isLoggable(destTag, Log.DEBUG)) {
            // With a single param, a format string with more specifiers than arguments makes
            // String.format throw.
            Log.d(destTag, String.format(str, param));
        }
    }

    public static void logDebugArgs(String tag, String format, Object... params) {
        String destTag = tagFor(tag);
        if (Log.isLoggable(destTag, Log.DEBUG)) {
            Log.d(destTag, String.format(format, params));
        }
    }

    public static void logError(String tag, String str, Throwable t) {
        String destTag = tagFor(tag);
        if (Log.isLoggable(destTag, Log.ERROR)) {
            Log.e(destTag, str, t);
        }
    }

    public static void logInfo(String tag, String str, Object param) {
        String destTag = tagFor(tag);
        if (Log.isLoggable(destTag, Log.INFO)) {
            Log.i(destTag, String.format(str, param));
        }
    }

    public static void logWarning(String tag, String str, Object param) {
        String destTag = tagFor(tag);
        if (Log.isLoggable(destTag, Log.WARN)) {
            Log.w(destTag, String.format(str, param));
        }
    }
}
