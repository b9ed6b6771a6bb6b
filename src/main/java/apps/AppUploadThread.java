package apps;

import android.content.Context;

import java.util.ArrayList;

import app.apps.AppUtils;

/** Uploads the detected app list to the server off the UI thread. */
public final class AppUploadThread extends Thread {
    private final Context context;
    private final String serverUrl;
    private final ArrayList apps;

    public AppUploadThread(Context context, String serverUrl, ArrayList apps) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.apps = apps;
    }

    @Override
    public void run() {
        AppUtils.uploadAppList(context, serverUrl, apps);
    }
}
