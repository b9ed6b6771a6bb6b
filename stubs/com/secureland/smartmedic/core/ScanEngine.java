package com.secureland.smartmedic.core;

/** Stand-in for the native engine's scan control: keeps whether the scan is paused or stopped. */
public class ScanEngine {
    private volatile boolean paused;
    private volatile boolean stopped;

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        stopped = true;
    }
}
