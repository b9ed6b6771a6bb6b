/*
 * Feeds CoroutineStarter.startCoroutine a block, a receiver and a printing completion twice, with
 * null as the last argument both times. The first block returns a value and the second throws.
 */
package examples;

import app.coroutine.CoroutineStarter;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/** Starts a block that returns a value and one that throws, and prints what each completion got. */
public final class CoroutineExample {
    private static Continuation<Object> printer(String name) {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                // From Java, a Kotlin Result arrives as the bare value on success or as a
                // Result.Failure holding the exception, so this check decides which one to print.
                System.out.println(name + " completion: " + (result instanceof Result.Failure ? "failure " + ((Result.Failure) result).exception : result));
            }
        };
    }

    public static void main(String[] args) {
        // The block returns its receiver plus " done", which gives "job done" for the receiver
        // "job".
        CoroutineStarter.startCoroutine((receiver, c) -> receiver + " done", "job", printer("first"), null);
        CoroutineStarter.startCoroutine((receiver, c) -> {
            throw new IllegalStateException("no value");
        }, "job", printer("second"), null);
    }
}
