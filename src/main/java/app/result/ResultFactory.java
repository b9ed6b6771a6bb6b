package app.result;

/** Makes the failed result of a coroutine. */
public final class ResultFactory {
    private ResultFactory() {
    }

    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }
}
