package app.function;

/** Called with the cause when a coroutine is cancelled before it resumes. */
public interface CoroutineBlock {
    void invoke(Throwable cause);
}
