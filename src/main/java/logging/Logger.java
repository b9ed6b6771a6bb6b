package logging;

import android.util.Log;

/** Debug log of the app helpers and the scan screens. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
