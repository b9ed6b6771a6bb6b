/*
 * Puts the three scan screens through a full Robolectric setup and prints, for each one, either
 * that it started or the exception and the first stack frame in that screen's own code. It then
 * drives BackgroundScanActivity by hand. startScanFlow runs with an empty log store while the test
 * waits on the main looper for result 1000. After that, message 97 is sent with two logged
 * packages and a result listener.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts each scan screen with two installed test packages and prints how far each flow gets. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreensExample {
    private static void start(Class<? extends Activity> screen) {
        try {
            Robolectric.buildActivity(screen).setup();
            System.out.println(screen.getSimpleName() + " started");
        } catch (RuntimeException e) {
            // Starts with the top frame, then takes the first frame whose class name begins with
            // the screen's name; that match also covers the screen's inner classes, such as
            // handlers.
            StackTraceElement at = e.getStackTrace()[0];
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().startsWith(screen.getName())) {
                    at = frame;
                    break;
                }
            }
            System.out.println(screen.getSimpleName() + " stops: " + e + " at " + at);
        }
    }

    @Test
    public void run() throws Exception {
        TestApps.install("com.example.one", 10);
        TestApps.install("com.example.two", 20);
        start(ScanActivity.class);
        start(BackgroundScanActivity.class);
        start(ResultLogActivity.class);

        // logStore is static, so it is set before the instance is built, and the entries saved
        // below go into this same store.
        BackgroundScanActivity.logStore = TestApps.store();
        BackgroundScanActivity activity = Robolectric.buildActivity(BackgroundScanActivity.class).get();
        activity.startScanFlow();
        System.out.println("background scan flow: result " + shadowOf(activity).getResultCode() + ", finishing " + activity.isFinishing());
        // Polls up to 100 times at 50 ms, about five seconds in all. Each round idles the main
        // looper so that messages posted from the scan thread run, and the loop stops early once
        // the result is 1000.
        for (int i = 0; i < 100 && shadowOf(activity).getResultCode() != 1000; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("after the scan thread (message 5): result " + shadowOf(activity).getResultCode());

        BackgroundScanActivity.logStore.saveEntry("", "com.example.one", "/data/one.apk", "");
        BackgroundScanActivity.logStore.saveEntry("", "com.example.two", "/data/two.apk", "");
        BackgroundScanActivity.setResultListener(apps -> System.out.println("result listener got: " + apps));
        // A bare Message with what set to 97 goes straight to the activity's handleMessage, with
        // no Handler or looper.
        Message message = new Message();
        message.what = 97;
        try {
            activity.handleMessage(message);
        } catch (RuntimeException e) {
            System.out.println("message 97: result " + shadowOf(activity).getResultCode() + ", then the result dialog stops: " + e);
        }
        // The store is closed even though the message-97 step may have thrown, since that
        // exception is caught above.
        BackgroundScanActivity.logStore.close();
    }
}
