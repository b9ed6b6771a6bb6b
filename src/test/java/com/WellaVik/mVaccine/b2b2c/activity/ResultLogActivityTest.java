/*
 * Checks ResultLogActivity on an instance that is never created, because its onCreate throws in
 * the test runtime. loadAppInfo is called directly with one-entry maps, and onResume runs after a
 * log store is planted in the class's static store field. The installed packages come from
 * TestApps, which labels each one "Label of " plus its package name.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.apps.AppLogStore;
import strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class ResultLogActivityTest {
    @Test
    public void entriesOfInstalledPackagesAreFilledAndGoneOnesRefused() throws Exception {
        // Installs two packages whose APK files are 10 and 20 bytes long; only com.example.two is
        // looked up below.
        TestApps.install("com.example.one", 10);
        TestApps.install("com.example.two", 20);
        // onCreate stops at its first line: setContentView with the hidden layout name.
        assertThrows(Resources.NotFoundException.class, () -> Robolectric.buildActivity(ResultLogActivity.class).create());
        // get() without create() returns the bare instance, so the test calls its methods
        // directly.
        ResultLogActivity activity = Robolectric.buildActivity(ResultLogActivity.class).get();

        // The hidden keys are all "": each put replaces the one value, the last being the label.
        Map<String, Object> installed = new HashMap<>();
        installed.put(StringTable.decode(""), "com.example.two");
        // For an installed package, loadAppInfo returns true and writes the label back into the
        // map it was given.
        assertTrue(activity.loadAppInfo(installed, false));
        assertEquals("Label of com.example.two", installed.get(""));

        Map<String, Object> gone = new HashMap<>();
        gone.put(StringTable.decode(""), "com.example.gone");
        // A package the package manager has never seen gives false; here the flag is passed as
        // true.
        assertFalse(activity.loadAppInfo(gone, true));
    }

    @Test
    public void resumingDropsEntriesWhosePackageIsGone() throws Exception {
        ResultLogActivity activity = Robolectric.buildActivity(ResultLogActivity.class).get();
        AppLogStore store = TestApps.store();
        store.saveEntry("", "com.example.gone", "/data/gone.apk", "");
        // store is static, so it is set on the class, and onCreate never gets far enough to open
        // it.
        ReflectionHelpers.setStaticField(ResultLogActivity.class, "store", store);
        try {
            // The list view comes from the layout that onCreate never reaches.
            assertThrows(NullPointerException.class, activity::onResume);
            assertEquals(0, ReflectionHelpers.<ArrayList<?>>getField(activity, "appList").size());
        } finally {
            // Clearing the static field in finally keeps the closed store from reaching later
            // tests that use the same class.
            ReflectionHelpers.setStaticField(ResultLogActivity.class, "store", null);
            store.close();
        }
    }
}
