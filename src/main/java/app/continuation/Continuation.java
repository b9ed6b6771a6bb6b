package app.continuation;

/** Receives the result of a coroutine: its value, or a ResultFactory.Failure. */
public interface Continuation {
    void resumeWith(Object result);
}
