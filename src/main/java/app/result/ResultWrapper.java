package app.result;

/** A coroutine's result as handed to resumeWith: the value itself, or a ResultFactory.Failure. */
public final class ResultWrapper {
    public static final Companion companion = new Companion();

    public static final class Companion {
    }

    private ResultWrapper() {
    }

    public static Object create(Object value) {
        return value;
    }
}
