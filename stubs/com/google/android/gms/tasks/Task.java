// Stand-in for the Play services task (com.google.android.gms.tasks.Task), written from this
// project's callers (GoogleSignInManager): an already finished task with a result or a failure.
package com.google.android.gms.tasks;

/**
 * A finished task. getResult hands back the result, or throws the failure when it is of the
 * given type; any other failure is thrown wrapped in a RuntimeException.
 */
public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            throw new RuntimeException(exception);
        }
        return result;
    }
}
