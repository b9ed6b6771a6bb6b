package app.apps;

/** Turns on the app helpers' debug logging. */
public final class DebugFlags {
    public static boolean enabled = false;

    private DebugFlags() {
    }
}
