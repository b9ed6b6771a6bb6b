package logging;

import android.util.Log;

/** Error log of the USP and OTA workers. */
public final class LogUtil {
	private LogUtil() {
	}

	public static void printError(Exception e) {
		Log.e("LogUtil", String.valueOf(e.getMessage()), e);
	}
}
