/*
 * Starts a coroutine by intercepting its continuation and resuming it once with Unit through the
 * dispatcher's cancellable resume. If starting throws, the throwable is first delivered to the
 * completion continuation as a failed result and then rethrown to the caller unchecked. The second
 * overload first builds the coroutine from a two-argument block, a receiver and the completion,
 * and can pass an extra callback into the resume.
 */
package app.coroutine;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineStarter {
    /**
     * The completion is told about the failure before the same throwable is thrown again, so the
     * caller and the completion both see it. If resumeWith itself throws, that throwable is
     * rethrown instead of e.
     */
    private static final void resumeWithException(Continuation completion, Throwable e) {
        try {
            completion.resumeWith(ResultKt.createFailure(e));
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void startCoroutine(Continuation coroutine, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(coroutine);
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static final void startCoroutine(Function2 block, Object receiver, Continuation completion, Function1 onCompletion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCompletion);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static void startCoroutine$default(Function2 block, Object receiver, Continuation completion, Function1 onCompletion, int mask, Object ignored) {
        // Bit value 4 of the mask marks the callback as omitted, so it becomes null. Example: mask
        // 4 passes null and mask 0 passes onCompletion unchanged.
        startCoroutine(block, receiver, completion, (mask & 4) != 0 ? null : onCompletion);
    }

    // Rethrows any throwable without declaring it, as Kotlin's throw allows.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged and the method never
        // returns normally.
        throw (T) thrown;
    }
}
