/*
 * Gathers the names of installed apps that have no system flag, are not this app, and have no
 * installer package according to the package manager. A TreeSet holds them, so the result is
 * sorted by name and has no duplicates.
 */
package engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Set;
import java.util.TreeSet;

/** The package set that stops a scan: apps installed from outside any store. */
public final class PackageSetUtils {
    private PackageSetUtils() {
    }

    /**
     * An empty set comes back when no app matches.
     */
    public static Set loadPackageSet(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Set<String> packages = new TreeSet<>();
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())
                    && packageManager.getInstallerPackageName(app.packageName) == null) {
                packages.add(app.packageName);
            }
        }
        return packages;
    }
}
