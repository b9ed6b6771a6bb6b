package app.dispatch;

import java.util.concurrent.CancellationException;

import app.continuation.Continuation;
import app.function.CoroutineBlock;
import app.result.ResultFactory;
import app.result.ResultWrapper;

/** Resumes a continuation unless its thread was interrupted, which cancels it. */
public final class CoroutineDispatch {
    private CoroutineDispatch() {
    }

    public static void resumeCancellableWith(Continuation continuation, Object result, CoroutineBlock onCancellation) {
        if (Thread.currentThread().isInterrupted()) {
            CancellationException cause = new CancellationException();
            if (onCancellation != null) {
                onCancellation.invoke(cause);
            }
            continuation.resumeWith(ResultWrapper.create(ResultFactory.createFailure(cause)));
            return;
        }
        continuation.resumeWith(result);
    }

    /** Bit 2 of the mask leaves onCancellation at its default, null. */
    public static void resumeCancellableWith$default(Continuation continuation, Object result, CoroutineBlock onCancellation, int mask, Object ignored) {
        resumeCancellableWith(continuation, result, (mask & 2) != 0 ? null : onCancellation);
    }
}
