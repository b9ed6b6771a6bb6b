/*
 * A started service that posts one notification opening ResultLogActivity and then stops itself;
 * it does no other work and refuses binding.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import apps.NotificationHelper;

/** Started when the scan screen closes before its result shows: leaves a notification that opens the result log. */
public class BackgroundScan extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent; FLAG_IMMUTABLE is
        // required from Android 12.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, ResultLogActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String label = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // The fixed id 123456 makes a later start replace the earlier notification instead of
        // adding another.
        getSystemService(NotificationManager.class).notify(123456, NotificationHelper.buildNotification(this, open,
                label, label, null, android.R.drawable.ic_dialog_info, false, true));
        stopSelf(startId);
        // The service is not restarted if the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
