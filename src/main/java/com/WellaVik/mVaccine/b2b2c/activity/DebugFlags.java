package com.WellaVik.mVaccine.b2b2c.activity;

import com.secureland.smartmedic.core.ScanEngine;

/** Started when the user goes on from the stop dialog: resumes the paused scan. */
final class DebugFlags extends Thread {
    private final ScanActivity activity;

    DebugFlags(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScanEngine engine = activity.scanEngine;
        if (engine != null) {
            engine.resume();
        }
    }
}
