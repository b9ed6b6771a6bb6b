package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;

import app.continuation.Continuation;
import app.result.ResultFactory;
import app.result.UnitValue;

public class CoroutineStarterTest {
    private final List<Object> received = new ArrayList<>();
    private final Continuation completion = received::add;

    @Test
    public void blockWithReceiverDeliversItsValue() {
        CoroutineStarter.startCoroutine((receiver, c) -> receiver + "!", "hi", completion, null);
        assertEquals(List.of("hi!"), received);
    }

    @Test
    public void plainCoroutineIsResumedWithUnit() {
        CoroutineStarter.startCoroutine(completion, r -> received.add("completion"));
        assertEquals(List.of(UnitValue.INSTANCE), received);
    }

    @Test
    public void failingBlockDeliversItsFailure() {
        IllegalStateException boom = new IllegalStateException("boom");
        CoroutineStarter.startCoroutine((receiver, c) -> {
            throw boom;
        }, null, completion, null);
        assertSame(boom, ((ResultFactory.Failure) received.get(0)).exception);
    }

    @Test
    public void maskBitFourDropsTheCancellationCallback() {
        List<Throwable> cancelled = new ArrayList<>();
        Thread.currentThread().interrupt();
        try {
            CoroutineStarter.startCoroutine$default((r, c) -> "ran", null, completion, cancelled::add, 4, null);
            assertTrue(cancelled.isEmpty());
            CoroutineStarter.startCoroutine$default((r, c) -> "ran", null, completion, cancelled::add, 0, null);
            assertEquals(1, cancelled.size());
        } finally {
            Thread.interrupted();
        }
        assertTrue(((ResultFactory.Failure) received.get(1)).exception instanceof CancellationException);
    }
}
