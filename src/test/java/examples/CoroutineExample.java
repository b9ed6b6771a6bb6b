package examples;

import app.coroutine.CoroutineStarter;
import app.result.ResultFactory;

/** Starts a block that returns a value and one that throws, and prints what each completion got. */
public final class CoroutineExample {
    public static void main(String[] args) {
        CoroutineStarter.startCoroutine((receiver, c) -> receiver + " done", "job", result -> System.out.println("first completion: " + result), null);
        CoroutineStarter.startCoroutine((receiver, c) -> {
            throw new IllegalStateException("no value");
        }, "job", result -> System.out.println("second completion: failure " + ((ResultFactory.Failure) result).exception), null);
    }
}
