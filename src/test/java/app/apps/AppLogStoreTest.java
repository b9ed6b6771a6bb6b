/*
 * Robolectric tests of AppLogStore. They cover one entry per package where a later save replaces
 * the path, deletion, a selected list that skips entries with an empty path, size limits on both
 * lists, and building display entries whose labels come from the package manager. Each test
 * instance opens the store as a field and closes it after the test.
 */
package app.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLogStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppLogStore store = AppLogStore.open(context, "apps.db", null, 2);

    @After
    public void closeStore() {
        store.close();
    }

    @Test
    public void entriesAreKeptOncePerPackageUntilDeleted() {
        // Saving a.one twice keeps one entry with the later path. Two packages therefore give size
        // 2, and a.one's path is /data/a2.apk.
        store.saveEntry("", "a.one", "/data/a.apk", "t");
        store.saveEntry("", "a.one", "/data/a2.apk", "t");
        store.saveEntry("", "b.two", "/data/b.apk", "t");
        assertTrue(store.hasEntry("a.one"));
        assertEquals(2, store.getAllPackages().size());
        assertEquals("/data/a2.apk", store.getAllPackages().get(0).get(AppLogStore.KEY_PATH));

        store.delete("a.one");
        assertFalse(store.hasEntry("a.one"));
        assertEquals(1, store.getAllPackages().size());
    }

    @Test
    public void selectedSetLeavesOutEntriesWithoutPathAndLimitsCut() {
        // a.one has an empty path, so the selected list holds only b.two and c.three. A limit of 1
        // keeps b.two, and getAllPackages(2) cuts three entries to two.
        store.saveEntry("", "a.one", "", "t");
        store.saveEntry("", "b.two", "/data/b.apk", "t");
        store.saveEntry("", "c.three", "/data/c.apk", "t");
        assertEquals(2, store.getSelectedPackages().size());
        assertEquals("b.two", store.getSelectedPackages(1).get(0).get(AppLogStore.KEY_PACKAGE));
        assertEquals(2, store.getAllPackages(2).size());
    }

    @Test
    public void appListLabelsInstalledPackagesAndNamesGoneOnes() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "a.one";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = "a.one";
        installed.applicationInfo.nonLocalizedLabel = "One";
        PackageManager packageManager = context.getPackageManager();
        shadowOf(packageManager).installPackage(installed);
        store.saveEntry("", "a.one", "/data/a.apk", "t");
        store.saveEntry("", "gone.app", "/data/g.apk", "t");

        // The installed package takes its label, One, from the package manager. gone.app is not
        // installed, so its package name becomes its label and its path is kept.
        ArrayList apps = store.buildAppList(packageManager, store.getAllPackages());
        assertEquals("One", ((Map) apps.get(0)).get(AppLogStore.KEY_LABEL));
        assertEquals("gone.app", ((Map) apps.get(1)).get(AppLogStore.KEY_LABEL));
        assertEquals("/data/g.apk", ((Map) apps.get(1)).get(AppLogStore.KEY_PATH));
    }
}
