/*
 * Builds and cancels the scan's notifications, and starts or looks up this app's RemoteService.
 * buildNotification creates the "scan" channel on API 26 and later before building, so one call
 * works on versions with and without channels. initService only starts the remote service. The two
 * public flags are shared state that this code does not read.
 */
package apps;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import service.RemoteService;

/** The scan notifications, and the remote service the screens ask for the device state. */
public final class NotificationHelper {
    private static final String CHANNEL = "scan";
    public static boolean storeMode = true;
    public static boolean saveFlag;

    private NotificationHelper() {
    }

    public static Notification buildNotification(Context context, PendingIntent intent, String text, String title,
                                                 String subText, int icon, boolean ongoing, boolean quiet) {
        Notification.Builder builder;
        // Re-creating a channel with an existing id does not duplicate it, so each call may create
        // it again.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // quiet maps to setOnlyAlertOnce, so re-posting under the same id does not alert a second
        // time.
        return builder.setContentIntent(intent).setContentText(text).setContentTitle(title).setSubText(subText)
                .setSmallIcon(icon).setOngoing(ongoing).setOnlyAlertOnce(quiet).build();
    }

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void initService(Activity activity) {
        waitForRemote(activity);
    }

    /** Whether this app holds the remote service. */
    public static boolean isRemoteReady(Context context) {
        // resolveService returns null when no service matches the explicit intent, that is, when
        // RemoteService is not declared in this app.
        return context.getPackageManager().resolveService(new Intent(context, RemoteService.class), 0) != null;
    }

    /** Starts the remote service; false when it could not be started. */
    public static boolean waitForRemote(Context context) {
        // startService returns a component name when the service is started or already running,
        // and null when it does not exist.
        return context.startService(new Intent(context, RemoteService.class)) != null;
    }
}
