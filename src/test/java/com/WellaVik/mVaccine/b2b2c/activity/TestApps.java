/*
 * Shared helpers for the scan screen tests. install registers a package with the Robolectric
 * package manager, backed by a real APK file in the cache dir. store opens and initialises an
 * AppLogStore.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import app.apps.AppLogStore;

/** Installs test packages (each with an APK file of its own) and opens a store under a real name. */
final class TestApps {
    private TestApps() {
    }

    static void install(String packageName, int apkSize) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The file holds apkSize zero bytes, so its length equals the size given, for example
            // 20 for com.example.two.
            out.write(new byte[apkSize]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        // ResultLogActivityTest expects this exact label text back from loadAppInfo.
        info.applicationInfo.nonLocalizedLabel = "Label of " + packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    static AppLogStore store() {
        AppLogStore store = AppLogStore.open(RuntimeEnvironment.getApplication(), "test.db", null, 2);
        // init runs before the store is handed out; callers close it themselves.
        store.init();
        return store;
    }
}
