package engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import util.DebugFlags;

/** The device checks the scan flow makes before it starts. */
public final class DeviceUtils {
    /** Whether the device check is on. */
    public static boolean enabled = true;
    /** Whether a signed install may skip the rooting check. */
    public static boolean allowRoot;

    private DeviceUtils() {
    }

    /** False when the check is on and the app runs on an emulator (a lax check lets emulators pass). */
    public static boolean checkEnvironment(Context context, boolean strict) {
        return !enabled || !strict || !DebugFlags.isEmulator();
    }

    public static boolean isSandboxed(Context context) {
        return Process.isIsolated();
    }

    /** Whether the guard must stay off: the app is debuggable. */
    public static boolean checkFlag(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
