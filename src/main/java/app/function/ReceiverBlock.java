package app.function;

import app.continuation.Continuation;

/** A suspendable block run with a receiver; it returns its value or throws its failure. */
public interface ReceiverBlock {
    Object invoke(Object receiver, Continuation completion) throws Throwable;
}
