package app.coroutine;

import app.continuation.Continuation;
import app.dispatch.CoroutineDispatch;
import app.function.CoroutineBlock;
import app.function.ReceiverBlock;
import app.intrinsics.CoroutineIntercepts;
import app.result.ResultFactory;
import app.result.ResultWrapper;
import app.result.UnitValue;

public abstract class CoroutineStarter {
    private static final void resumeWithException(Continuation completion, Throwable e) {
        try {
            ResultWrapper.Companion companion = ResultWrapper.companion;
            completion.resumeWith(ResultWrapper.create(ResultFactory.createFailure(e)));
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void startCoroutine(Continuation coroutine, Continuation completion) {
        try {
            Continuation intercepted = CoroutineIntercepts.intercepted(coroutine);
            ResultWrapper.Companion companion = ResultWrapper.companion;
            CoroutineDispatch.resumeCancellableWith$default(intercepted, ResultWrapper.create(UnitValue.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static final void startCoroutine(ReceiverBlock block, Object receiver, Continuation completion, CoroutineBlock onCompletion) {
        try {
            Continuation intercepted = CoroutineIntercepts.intercepted(CoroutineIntercepts.startCoroutineUninterceptedOrReturn(block, receiver, completion));
            ResultWrapper.Companion companion = ResultWrapper.companion;
            CoroutineDispatch.resumeCancellableWith(intercepted, ResultWrapper.create(UnitValue.INSTANCE), onCompletion);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static void startCoroutine$default(ReceiverBlock block, Object receiver, Continuation completion, CoroutineBlock onCompletion, int mask, Object ignored) {
        startCoroutine(block, receiver, completion, (mask & 4) != 0 ? null : onCompletion);
    }

    // Rethrows any throwable without declaring it, as Kotlin's throw allows.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
