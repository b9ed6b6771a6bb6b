package com.secureland.smartmedic.core;

import android.content.Context;
import android.content.pm.PackageManager;

import app.apps.AppUtils;
import support.InstallIdStore;

/** Stand-in for the engine's install record: the app's install id, label and version. */
public class DefaultInstallIdStore implements InstallIdStore {
    private final Context context;
    private String option;

    public DefaultInstallIdStore(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        return AppUtils.getOrCreateInstallId(context);
    }

    @Override
    public String getLabel() {
        return AppUtils.getAppLabel(context);
    }

    @Override
    public String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void setOption(String option) {
        this.option = option;
    }
}
