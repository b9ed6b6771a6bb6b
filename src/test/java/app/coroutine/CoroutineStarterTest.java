/*
 * Plain JUnit tests of CoroutineStarter, which runs a suspend block at once and hands its outcome
 * to a completion Continuation. Completion records each resumeWith value, so each test checks what
 * was delivered: a returned value, Unit, a Result.Failure holding the thrown exception, or a
 * cancellation.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public class CoroutineStarterTest {
    /**
     * The context returned here is the one the started coroutine sees, so a cancelled job in it
     * makes the coroutine cancelled.
     */
    private static final class Completion implements Continuation<Object> {
        final List<Object> received = new ArrayList<>();
        private final CoroutineContext context;

        Completion(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            received.add(result);
        }
    }

    private final Completion completion = new Completion(EmptyCoroutineContext.INSTANCE);

    @Test
    public void blockWithReceiverDeliversItsValue() {
        // The lambda is called with the receiver and a continuation. Its plain return value is the
        // result, so completion receives "hi!" at once.
        CoroutineStarter.startCoroutine((receiver, c) -> receiver + "!", "hi", completion, null);
        assertEquals(List.of("hi!"), completion.received);
    }

    @Test
    public void plainCoroutineIsResumedWithUnit() {
        // With two continuations given, Unit is expected to be recorded by the first one passed.
        CoroutineStarter.startCoroutine(completion, new Completion(EmptyCoroutineContext.INSTANCE));
        assertEquals(List.of(Unit.INSTANCE), completion.received);
    }

    @Test
    public void failingBlockDeliversItsFailure() {
        IllegalStateException boom = new IllegalStateException("boom");
        CoroutineStarter.startCoroutine((receiver, c) -> {
            throw boom;
        }, null, completion, null);
        // The failure must carry the very exception object that was thrown.
        assertSame(boom, ((Result.Failure) completion.received.get(0)).exception);
    }

    @Test
    public void maskBitFourDropsTheCancellationCallback() {
        // The job is cancelled before the start and runs on the unconfined dispatcher, so the
        // coroutine is cancelled as it begins. Mask 4 leaves out the cancellation callback, so
        // nothing is recorded. Mask 0 keeps it, so the callback runs once, and the completion's
        // second result is a CancellationException failure.
        CompletableJob job = JobKt.Job(null);
        job.cancel((CancellationException) null);
        Completion cancelledCompletion = new Completion(Dispatchers.getUnconfined().plus(job));
        List<Throwable> cancelled = new ArrayList<>();
        CoroutineStarter.startCoroutine$default((r, c) -> "ran", null, cancelledCompletion, cause -> cancelled.add((Throwable) cause), 4, null);
        assertTrue(cancelled.isEmpty());
        CoroutineStarter.startCoroutine$default((r, c) -> "ran", null, cancelledCompletion, cause -> cancelled.add((Throwable) cause), 0, null);
        assertEquals(1, cancelled.size());
        assertTrue(((Result.Failure) cancelledCompletion.received.get(1)).exception instanceof CancellationException);
    }
}
