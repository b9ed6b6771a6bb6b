/*
 * Robolectric tests of the AppUtils helpers: an install id made once and kept, reading file text,
 * the system flag check, binding the remote service and asking its status, and the device,
 * network, digest, saved-list and upload helpers. Several tests fix the exact point where a helper
 * throws or falls back, rather than a normal result.
 */
package app.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;
import java.io.FileWriter;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remote.RemoteStatus;
import service.RemoteService;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void installIdIsMadeOnceAndKept() {
        // The id must parse as a UUID whose canonical text is the id itself. A second call must
        // return the same id, so the id is stored rather than made again on each call.
        String id = AppUtils.getOrCreateInstallId(context);
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, AppUtils.getOrCreateInstallId(context));
    }

    @Test
    public void digestsStopAtTheirHiddenNames() throws Exception {
        assertThrows(NoSuchAlgorithmException.class, () -> AppUtils.digestHex("abc"));
        // An empty file is written first so the path exists. getFileDigest then fails while
        // opening the file, not while finding it.
        File file = new File(context.getFilesDir(), "d.bin");
        new FileWriter(file).close();
        // new RandomAccessFile(path, "") refuses the hidden file mode before the algorithm is asked for.
        assertThrows(IllegalArgumentException.class, () -> AppUtils.getFileDigest(file.getPath()));
    }

    @Test
    public void remoteServiceIsBound() {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // The shadow application records bound connections, and exactly this one must be listed.
        AppUtils.bindRemoteService(context, connection);
        assertEquals(List.of(connection), shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections());
    }

    @Test
    public void deviceFactsComeFromTheAppAndStopAtHiddenServiceNames() {
        // The label and the native library folder must match the app's own ApplicationInfo. The
        // folder is compared after string concatenation, so a null folder would compare as the
        // text null.
        assertEquals(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()), AppUtils.getAppLabel(context));
        assertEquals(context.getApplicationInfo().nativeLibraryDir + "", AppUtils.getNativeLibraryDir(context));
        // Each candidate path is made of hidden strings; the files folder ("" appended) is the first that exists.
        assertEquals(context.getFilesDir().getAbsolutePath(), AppUtils.resolveStoragePath(context));
        // getSystemService("") gives no manager.
        assertThrows(NullPointerException.class, () -> AppUtils.isNetworkAvailable(context));
        assertThrows(NullPointerException.class, () -> AppUtils.isProcessInForeground(context, context.getPackageName()));
    }

    @Test
    public void remoteStatusComesFromTheBoundServiceAndFailsToFalse() {
        // onBind returns the Stub itself, so asInterface gives it back locally and isRunning
        // answers true. For a Stub whose isRunning throws RemoteException, checkRemoteStatus must
        // return false instead of rethrowing.
        RemoteStatus bound = RemoteStatus.Stub.asInterface(new RemoteService().onBind(null));
        assertTrue(AppUtils.checkRemoteStatus(bound));
        assertFalse(AppUtils.checkRemoteStatus(new RemoteStatus.Stub() {
            @Override
            public boolean isRunning() throws RemoteException {
                throw new RemoteException();
            }
        }));
    }

    @Test
    public void savedListFallsBackToEmptyWhenItsHiddenFileNameIsTheFilesFolder() {
        List<Object> apps = new ArrayList<>();
        HashMap<String, String> app = new HashMap<>();
        // The entry map's only key is the empty string, and the list is saved under an empty name.
        // Loading it afterwards must give an empty list, not throw.
        app.put("", "a.b");
        apps.add(app);
        AppUtils.saveAppList(context, apps, "", true);
        assertTrue(AppUtils.loadSavedAppList(context).isEmpty());
    }

    @Test
    public void systemFlagDecidesASystemApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "test.system";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "test.system";
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).installPackage(info);
        // FLAG_SYSTEM on the installed package makes it a system app. A package that is not
        // installed counts as not a system app, without throwing.
        assertTrue(AppUtils.isSystemApp(context.getPackageManager(), "test.system"));
        assertFalse(AppUtils.isSystemApp(context.getPackageManager(), "test.missing"));
    }

    @Test
    public void fileTextKeepsItsLines() throws Exception {
        File file = new File(context.getFilesDir(), "t.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("ab\ncd\n");
        }
        // Line breaks, including the trailing one, must survive the read unchanged.
        assertEquals("ab\ncd\n", AppUtils.readFileText(file));
    }

    @Test
    public void uploadsThatCannotBeBuiltPostNothingAndTheReportIsPosted() throws Exception {
        // stop is called in finally, so the server ends even when an assertion fails.
        server.UploadServer upload = new server.UploadServer(0);
        try {
            ArrayList<Object> apps = new ArrayList<>();
            HashMap<String, String> app = new HashMap<>();
            app.put("", context.getPackageName());
            apps.add(app);
            // Each digest stops at its hidden algorithm name, so neither payload is whole.
            AppUtils.uploadAppList(context, upload.url(), apps);
            AppUtils.uploadAppInfo(context, context.getPackageName(), upload.url());
            // Neither upload may reach the server. sendReport must then post exactly one request,
            // which shows that the server itself receives requests.
            assertEquals(0, upload.received().size());
            AppUtils.sendReport(context, upload.url());
            assertEquals(1, upload.received().size());
        } finally {
            upload.stop();
        }
    }
}
