package apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

/** Hands a scan screen's result code back to the app that started it. */
public final class ResultReporter {
    /** The extra that carries a result's details. */
    public static final String EXTRA_DETAIL = "detail";

    private ResultReporter() {
    }

    /** Sets the code (and the first detail, if any) as the activity's result; other contexts only log it. */
    public static void report(Context context, int code, String... details) {
        Logger.log("ResultReporter", String.valueOf(code));
        if (context instanceof Activity) {
            Intent data = new Intent();
            if (details.length > 0) {
                data.putExtra(EXTRA_DETAIL, details[0]);
            }
            ((Activity) context).setResult(code, data);
        }
    }

    public static void startService(Activity activity, Intent intent) {
        activity.startService(intent);
    }
}
