/*
 * Static device facts: a heuristic emulator test on the build fingerprint, model and product
 * strings, and the ANDROID_ID setting used as the device id.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Device facts sent with each USP request. */
public final class DebugFlags {
	private DebugFlags() {
	}

	public static boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") || Build.PRODUCT.contains("sdk");
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
