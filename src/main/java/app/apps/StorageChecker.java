package app.apps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;

/** The storage state the scan screens share. */
public final class StorageChecker {
    public static boolean ready;
    public static boolean pending;
    public static boolean pending_flag;
    public static String label = "";

    private StorageChecker() {
    }

    /** Whether the app may write to the shared storage. */
    public static boolean hasStorage(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The full path of a found file (relative ones under the app's files), null when it is not there. */
    public static String resolvePath(Context context, String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(context.getFilesDir(), path);
        }
        try {
            return file.exists() ? file.getCanonicalPath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
