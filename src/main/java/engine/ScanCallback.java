package engine;

/** Receives a scan's progress from the scan engine. */
public interface ScanCallback {
    void onBegin(String target, int totalCount);

    void onItemScanned(String name, float score);

    void onComplete(String target);

    void onStatus(boolean running);

    void onThreat(String name, String path);
}
