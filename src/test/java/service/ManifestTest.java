/*
 * Checks under Robolectric that the app manifest declares RemoteService, by requiring an explicit
 * Intent for that class to resolve to exactly one service.
 */
package service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
    @Test
    public void remoteServiceIsDeclared() {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest does not declare the service, the query returns no matches and the count
        // of one fails.
        assertEquals(1, context.getPackageManager().queryIntentServices(new Intent(context, RemoteService.class), 0).size());
    }
}
