package com.WellaVik.mVaccine.b2b2c.activity;

/** Runs the scan's checks, then the scan, off the main thread. */
final class ScanStartThread extends Thread {
    private final BackgroundScanActivity activity;

    ScanStartThread(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkSignatureFile();
        if (activity.prepareScan(false)) {
            activity.startScan();
        }
    }
}
