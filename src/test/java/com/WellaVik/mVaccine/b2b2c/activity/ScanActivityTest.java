/*
 * Drives ScanActivity's handler directly on an uncreated instance and checks the result codes it
 * sets. Message 97 gives 1001 and a ResultLogActivity request with code 777 when the planted log
 * has entries, and 1000 when the log is empty. The code that comes back for request 777 becomes
 * this screen's result. The progress bar's percentage and the slow-scan timeout counted by message
 * 100 are checked as well.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Message;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import app.apps.AppLogStore;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /** onCreate never reaches its store, so the test hands one in. */
    private static void useStore(AppLogStore store) {
        ReflectionHelpers.setStaticField(ScanActivity.class, "appLogStore", store);
    }

    @Test
    public void storedAppsOpenTheResultLogAndItsResultEndsTheScan() throws Exception {
        TestApps.install("com.example.one", 10);
        TestApps.install("com.example.two", 20);
        // onCreate stops at its first line: setContentView with the hidden layout name.
        assertThrows(Resources.NotFoundException.class, () -> Robolectric.buildActivity(ScanActivity.class).create());
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        AppLogStore store = TestApps.store();
        // One entry has an APK path and the other an empty one; the log is not empty, so 97 goes
        // to the result screen instead of ending with 1000.
        store.saveEntry("", "com.example.one", "/data/one.apk", "");
        store.saveEntry("", "com.example.two", "", "");
        useStore(store);

        // The message goes straight to handleMessage on the test thread, so it runs at once with
        // no looper involved.
        activity.handler.handleMessage(Message.obtain(activity.handler, 97));
        assertEquals(1001, shadowOf(activity).getResultCode());
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ResultLogActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(777, opened.requestCode);

        // Answering request 777 with 1100 passes that code on as this screen's result and finishes
        // the screen.
        activity.onActivityResult(777, 1100, null);
        assertEquals(1100, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        store.close();
    }

    @Test
    public void emptyLogEndsTheScanWithCodeThousand() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        AppLogStore store = TestApps.store();
        useStore(store);

        // With no entries, 97 ends the screen with 1000 instead of opening the result log.
        activity.handler.handleMessage(Message.obtain(activity.handler, 97));
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        store.close();
    }

    @Test
    public void progressBarShowsTheScannedShare() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        // The hidden view name gives id 0.
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(0);
        // Making the bar the content view lets updateProgress find it under id 0.
        activity.setContentView(bar);
        ReflectionHelpers.setField(activity, "scannedCount", 1);
        ReflectionHelpers.setField(activity, "totalCount", 4);
        // With 1 of 4 scanned, the bar reads 25, a quarter of its default range of 100.
        activity.updateProgress();
        assertEquals(25, bar.getProgress());
    }

    @Test
    public void slowScanEndsAfterMoreThanThreeTicksUnlessTheDialogWasClosed() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        // Three ticks of message 100 leave the result at 0, the value an activity has before any
        // setResult.
        for (int i = 0; i < 3; i++) {
            activity.handler.handleMessage(Message.obtain(activity.handler, 100));
        }
        assertEquals(0, shadowOf(activity).getResultCode());
        // The fourth tick sets 1000, the same code an empty log gives.
        activity.handler.handleMessage(Message.obtain(activity.handler, 100));
        assertEquals(1000, shadowOf(activity).getResultCode());

        ScanActivity closed = Robolectric.buildActivity(ScanActivity.class).get();
        // Once the slow dialog is marked dismissed, even a count of five leaves the result
        // untouched.
        closed.slowDialogDismissed = true;
        closed.slowDialogTicks = 5;
        closed.handler.handleMessage(Message.obtain(closed.handler, 100));
        assertEquals(0, shadowOf(closed).getResultCode());
    }
}
