package app.intrinsics;

import app.continuation.Continuation;
import app.function.ReceiverBlock;
import app.result.ResultFactory;
import app.result.ResultWrapper;

/** Creates block continuations and hands them to the interceptor their completion names. */
public final class CoroutineIntercepts {
    private CoroutineIntercepts() {
    }

    /** A completion that also chooses where its coroutines resume. */
    public interface Interceptor {
        Continuation interceptContinuation(Continuation continuation);
    }

    private static final class BlockContinuation implements Continuation {
        private final ReceiverBlock block;
        private final Object receiver;
        private final Continuation completion;

        BlockContinuation(ReceiverBlock block, Object receiver, Continuation completion) {
            this.block = block;
            this.receiver = receiver;
            this.completion = completion;
        }

        @Override
        public void resumeWith(Object result) {
            Object outcome;
            try {
                if (result instanceof ResultFactory.Failure) {
                    throw ((ResultFactory.Failure) result).exception;
                }
                outcome = block.invoke(receiver, completion);
            } catch (Throwable e) {
                outcome = ResultFactory.createFailure(e);
            }
            completion.resumeWith(ResultWrapper.create(outcome));
        }
    }

    public static Continuation intercepted(Continuation continuation) {
        Continuation owner = continuation instanceof BlockContinuation ? ((BlockContinuation) continuation).completion : continuation;
        if (owner instanceof Interceptor) {
            return ((Interceptor) owner).interceptContinuation(continuation);
        }
        return continuation;
    }

    /** The continuation that runs block(receiver, completion) when it is resumed. */
    public static Continuation startCoroutineUninterceptedOrReturn(ReceiverBlock block, Object receiver, Continuation completion) {
        return new BlockContinuation(block, receiver, completion);
    }
}
