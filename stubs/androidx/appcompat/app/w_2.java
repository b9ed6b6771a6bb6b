package androidx.appcompat.app;

/** Stand-in for the library's null check that ScanActivity calls on a looked-up view. */
public final class w_2 {
    private w_2() {
    }

    public static void a(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
