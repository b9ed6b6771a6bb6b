package androidx.core.app;

import android.app.Activity;

/** Stand-in for the AndroidX helper (not on Maven Central): the member the scan screens call. */
public final class ActivityCompat {
    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
