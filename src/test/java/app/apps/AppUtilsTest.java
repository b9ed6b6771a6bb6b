package app.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
        String id = AppUtils.getOrCreateInstallId(context);
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, AppUtils.getOrCreateInstallId(context));
    }

    @Test(expected = NoSuchAlgorithmException.class)
    public void digestWithHiddenAlgorithmNameFails() throws Exception {
        AppUtils.digestHex("abc");
    }

    @Test
    public void remoteStatusComesFromTheBoundServiceAndFailsToFalse() {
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
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(AppUtils.isSystemApp(context.getPackageManager(), "test.system"));
        assertFalse(AppUtils.isSystemApp(context.getPackageManager(), "test.missing"));
    }

    @Test
    public void fileTextJoinsItsLines() throws Exception {
        File file = new File(context.getFilesDir(), "t.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("ab\ncd\n");
        }
        assertEquals("abcd", AppUtils.readFileText(file));
    }

    @Test
    public void reportIsPostedToTheUploadServer() throws Exception {
        server.UploadServer upload = new server.UploadServer(0);
        try {
            AppUtils.sendReport(context, upload.url());
            assertEquals(1, upload.received().size());
        } finally {
            upload.stop();
        }
    }
}
