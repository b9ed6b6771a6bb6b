/*
 * Calls the AppUtils helpers one by one inside Robolectric and prints each result or exception, so
 * one failing helper does not stop the rest. Before that, it installs two packages whose APK files
 * contain their own names and writes a two-line text file. The upload helpers post to a local
 * UploadServer, and the bodies it received are printed at the end.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.apps.AppUtils;
import remote.RemoteStatus;
import server.UploadServer;
import service.RemoteService;

/** Runs each AppUtils job with two installed test packages and the upload server stand-in, and prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpersExample {
    /**
     * Catches any checked or unchecked exception from the call and prints it in place of a result.
     */
    private static void show(String job, Callable<Object> call) {
        try {
            System.out.println(job + ": " + call.call());
        } catch (Exception e) {
            System.out.println(job + ": " + e);
        }
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Object> apps = new ArrayList<>();
        for (String name : new String[] {"com.example.one", "com.example.two"}) {
            File apk = new File(context.getCacheDir(), name + ".apk");
            try (FileWriter out = new FileWriter(apk)) {
                out.write(name);
            }
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Both source paths point at the same file, so either one a helper reads gives the
            // same bytes.
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
            shadowOf(context.getPackageManager()).installPackage(info);
            HashMap<String, String> app = new HashMap<>();
            // Each list entry is a one-key map holding the package name.
            app.put("", name);
            apps.add(app);
        }
        File text = new File(context.getFilesDir(), "lines.txt");
        try (FileWriter out = new FileWriter(text)) {
            out.write("first\nsecond\n");
        }

        show("getOrCreateInstallId", () -> AppUtils.getOrCreateInstallId(context));
        // Called a second time so the output shows whether this call returns the id made by the
        // first.
        show("getOrCreateInstallId again", () -> AppUtils.getOrCreateInstallId(context));
        show("digestHex", () -> AppUtils.digestHex("abc"));
        show("getFileDigest", () -> AppUtils.getFileDigest(context.getCacheDir() + "/com.example.one.apk"));
        show("readFileText", () -> AppUtils.readFileText(text));
        // Saving first gives loadSavedAppList something to read, so this one line shows the round
        // trip.
        show("saveAppList then loadSavedAppList", () -> {
            AppUtils.saveAppList(context, apps, "", false);
            return AppUtils.loadSavedAppList(context);
        });
        show("isSystemApp(com.example.one)", () -> AppUtils.isSystemApp(context.getPackageManager(), "com.example.one"));
        // The binder from RemoteService.onBind is wrapped in-process by Stub.asInterface, so no
        // service binding takes place.
        show("checkRemoteStatus", () -> AppUtils.checkRemoteStatus(RemoteStatus.Stub.asInterface(new RemoteService().onBind(null))));
        show("bindRemoteService", () -> {
            AppUtils.bindRemoteService(context, null);
            // bindRemoteService is passed a null connection. What gets printed is the next started
            // service the shadow application recorded, or null if it recorded none.
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        });
        show("resolveStoragePath", () -> AppUtils.resolveStoragePath(context));
        show("getAppLabel", () -> AppUtils.getAppLabel(context));
        show("getNativeLibraryDir", () -> AppUtils.getNativeLibraryDir(context));
        show("isNetworkAvailable", () -> AppUtils.isNetworkAvailable(context));
        show("isProcessInForeground", () -> AppUtils.isProcessInForeground(context, context.getPackageName()));

        UploadServer upload = new UploadServer(0);
        try {
            // These three calls run outside show, so an exception here ends the example; finally
            // still stops the server.
            AppUtils.uploadAppList(context, upload.url(), apps);
            AppUtils.uploadAppInfo(context, "com.example.two", upload.url());
            AppUtils.sendReport(context, upload.url());
            show("bodies the upload server kept", upload::received);
        } finally {
            upload.stop();
        }
    }
}
