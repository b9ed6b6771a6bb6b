package engine;

/** The real-time guard the scan screens start, stop and describe. */
public abstract class GuardBase {
    public abstract void startGuard();

    public abstract void stopGuard() throws ScanException;

    public abstract void release() throws ScanException;

    public abstract String getInfo();

    public abstract String getSummary();

    public abstract String getTitle();
}
