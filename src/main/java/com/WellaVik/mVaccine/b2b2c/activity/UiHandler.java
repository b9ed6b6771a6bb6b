package com.WellaVik.mVaccine.b2b2c.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Brings the scan's messages to the background scan screen on the main thread. */
final class UiHandler extends Handler {
    private final BackgroundScanActivity activity;

    UiHandler(BackgroundScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.handleMessage(message);
    }
}
