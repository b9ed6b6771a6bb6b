package com.secureland.smartmedic.core;

import android.content.Context;

import engine.GuardBase;
import engine.ScanException;

/** Stand-in for the native real-time guard: keeps whether it runs and describes that state. */
public class ScanGuard extends GuardBase {
    private final Context context;
    private boolean running;
    private boolean released;

    public ScanGuard(Context context) {
        this.context = context;
    }

    @Override
    public void startGuard() {
        running = !released;
    }

    @Override
    public void stopGuard() throws ScanException {
        if (!running) {
            throw new ScanException("guard not running");
        }
        running = false;
    }

    @Override
    public void release() throws ScanException {
        if (released) {
            throw new ScanException("guard already released");
        }
        running = false;
        released = true;
    }

    @Override
    public String getInfo() {
        return running ? "running" : "stopped";
    }

    @Override
    public String getSummary() {
        return context.getPackageName();
    }

    @Override
    public String getTitle() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
