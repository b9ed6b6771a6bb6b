/*
 * Robolectric tests of BackgroundScanActivity's scan flow and result handling. setUp installs two
 * packages and checks that a full create() fails in logStore.init(). It then sets a test store and
 * builds the activity without creating it, so tests call startScanFlow, handleMessage and
 * prepareScan directly. Result code 1400 means the screen moved the flow to the background, 1000
 * means nothing was found, and 1001 means stored apps went to the listener. Reflection replaces
 * the scanner and check flags where a test needs a set answer.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.os.Message;

import com.secureland.smartmedic.core.SmartScanner;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.apps.StorageChecker;
import engine.ScanCallback;

@RunWith(RobolectricTestRunner.class)
public class BackgroundScanActivityTest {
    private BackgroundScanActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApps.install("com.example.one", 10);
        TestApps.install("com.example.two", 20);
        BackgroundScanActivity.logStore = null;
        // onCreate stops at logStore.init(): the hidden database name "" has no path.
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(BackgroundScanActivity.class).create());
        BackgroundScanActivity.logStore = TestApps.store();
        activity = Robolectric.buildActivity(BackgroundScanActivity.class).get();
    }

    @After
    public void tearDown() {
        // The store and the listener are static and outlive the activity, so both are reset to
        // keep tests apart.
        BackgroundScanActivity.logStore.close();
        BackgroundScanActivity.setResultListener(null);
    }

    private static Message message(int what) {
        Message message = new Message();
        message.what = what;
        return message;
    }

    /** Idles the main looper until the scan thread's message has set the result code. */
    private int resultAfterScanThread() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time so
        // the scan thread's posted message runs. Returns whatever code is set at the end, whether
        // or not it is 1000.
        for (int i = 0; i < 100 && shadowOf(activity).getResultCode() != 1000; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getResultCode();
    }

    @Test
    public void scanFlowFinishesInBackgroundThenItsThreadChecksAndScans() throws Exception {
        activity.startScanFlow();
        // The screen sets 1400 and finishes before the scan thread's work is done. Only after
        // idling does the thread's message change the code to 1000.
        assertEquals(1400, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(1000, resultAfterScanThread());
    }

    @Test
    public void storedAppsGoToTheListenerThenTheResultDialogNeedsItsHiddenStrings() {
        BackgroundScanActivity.logStore.saveEntry("", "com.example.one", "/data/one.apk", "");
        BackgroundScanActivity.logStore.saveEntry("", "com.example.two", "/data/two.apk", "");
        List<ArrayList> results = new ArrayList<>();
        BackgroundScanActivity.setResultListener(results::add);

        // Message 97 hands both stored entries to the listener and sets 1001, then throws when the
        // result dialog lacks its resources.
        assertThrows(Resources.NotFoundException.class, () -> activity.handleMessage(message(97)));
        assertEquals(2, results.get(0).size());
        assertEquals(1001, shadowOf(activity).getResultCode());
    }

    @Test
    public void appsStoredBeforeTheFlowStartsAreHandedOnAndNotReportedAsNothingFound() {
        BackgroundScanActivity.logStore.saveEntry("", "com.example.one", "/data/one.apk", "");
        // With storage ready and an entry already stored, the flow posts message 97 instead of
        // reporting 1000.
        StorageChecker.ready = true;
        try {
            activity.startScanFlow();
        } finally {
            StorageChecker.ready = false;
        }
        assertTrue(activity.handler.hasMessages(97));
        assertTrue(activity.isFinishing());
        assertNotEquals(1000, shadowOf(activity).getResultCode());
    }

    @Test
    public void rootingQuestionOnAFinishingScreenDoesNotHoldTheScanThread() throws Exception {
        // The scanner reports status 1, and the rooting check and question are both on. On a
        // finishing screen, prepareScan must return false within five seconds instead of waiting
        // for an answer.
        ReflectionHelpers.setField(activity, "scanner", new SmartScanner(RuntimeEnvironment.getApplication()) {
            @Override
            public String checkStatus(boolean strict, String[] found) {
                found[0] = "";
                return "1";
            }
        });
        ReflectionHelpers.setField(activity, "rootingCheck", true);
        ReflectionHelpers.setField(activity, "rootingAsk", true);
        activity.finish();
        boolean[] scan = {true};
        Thread thread = new Thread(() -> scan[0] = activity.prepareScan(false));
        // A daemon thread, so a hung scan thread cannot keep the test JVM running.
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertFalse(scan[0]);
    }

    @Test
    public void emptyLogEndsTheScanWithCodeThousand() {
        // With an empty log, message 97 ends the scan at once with 1000.
        activity.handleMessage(message(97));
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scoresAboveFortyOneAndThreatsWithAPathAreDetected() throws Exception {
        ScanCallback[] callback = new ScanCallback[1];
        // The scanner keeps the callback so the test can drive it after the flow has started its
        // thread.
        ReflectionHelpers.setField(activity, "scanner", new SmartScanner(RuntimeEnvironment.getApplication()) {
            @Override
            public void scan(ScanCallback scanCallback) {
                callback[0] = scanCallback;
            }
        });
        activity.startScanFlow();
        resultAfterScanThread();

        // A score of 41 is not counted but 41.5 is, and only the threat with a non-empty path
        // counts. detectedCount is therefore 2, and that threat alone is saved to the log.
        callback[0].onBegin("", 4);
        callback[0].onItemScanned("com.example.one", 41f);
        callback[0].onItemScanned("com.example.two", 41.5f);
        callback[0].onThreat("com.example.one", "");
        callback[0].onThreat("com.example.one", null);
        callback[0].onThreat("com.example.two", "/data/two.apk");
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(activity, "detectedCount"));
        assertEquals(1, BackgroundScanActivity.logStore.getAllPackages().size());
        assertTrue(BackgroundScanActivity.logStore.hasEntry("com.example.two"));
    }
}
