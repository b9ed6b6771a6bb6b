package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import remote.RemoteStatus;

/** The bound service whose status the scan screens ask for: running while it is bound. */
public class RemoteService extends Service {
    private final RemoteStatus.Stub binder = new RemoteStatus.Stub() {
        @Override
        public boolean isRunning() {
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
