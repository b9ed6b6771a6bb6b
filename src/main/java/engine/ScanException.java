package engine;

/** A failure of the scan engine's guard. */
public class ScanException extends Exception {
    public ScanException(String message) {
        super(message);
    }
}
