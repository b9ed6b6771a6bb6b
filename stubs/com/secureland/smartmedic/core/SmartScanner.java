package com.secureland.smartmedic.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import engine.ScanCallback;

/**
 * Stand-in for the native scan engine (it can't be had here): enumerates the installed packages through
 * PackageManager and reports each to the callback. It holds no threat data, so every package scores 0.
 */
public class SmartScanner {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su"};
    private static final String[] STRICT_SU_PATHS = {"/sbin/su", "/su/bin/su", "/data/local/xbin/su"};
    private final Context context;
    private ScanCallback callback;
    private String target = "";
    private int level = 1;

    public SmartScanner(Context context) {
        this.context = context;
    }

    public void scan(ScanCallback callback) {
        this.callback = callback;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Scans at the set level: level 1 and below scans the user's apps only. */
    public void execute() {
        run(level > 1);
    }

    public void scanAll() {
        run(true);
    }

    public void scanQuick() {
        run(false);
    }

    private void run(boolean withSystem) {
        ScanCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if (withSystem || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(app.packageName);
            }
        }
        CoreUtils.state = CoreUtils.SCANNING;
        callback.onBegin(target, packages.size());
        callback.onStatus(true);
        for (String packageName : packages) {
            callback.onItemScanned(packageName, 0f);
        }
        callback.onStatus(false);
        CoreUtils.state = CoreUtils.IDLE;
        callback.onComplete(target);
    }

    public void cleanup() {
        callback = null;
    }

    /**
     * The rooting status: "1" when an su binary is found (its path in found[0]), else "0".
     * A strict check looks in more places.
     */
    public String checkStatus(boolean strict, String[] found) {
        found[0] = "";
        found[1] = "";
        List<String> paths = new ArrayList<>(Arrays.asList(SU_PATHS));
        if (strict) {
            paths.addAll(Arrays.asList(STRICT_SU_PATHS));
        }
        for (String path : paths) {
            if (new File(path).exists()) {
                found[0] = path;
                return "1";
            }
        }
        return "0";
    }
}
