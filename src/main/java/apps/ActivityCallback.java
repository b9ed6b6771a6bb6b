package apps;

/** Marks the screen that the scan flow calls back. */
public interface ActivityCallback {
}
