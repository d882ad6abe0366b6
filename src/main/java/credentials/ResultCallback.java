package credentials;

import nullness.NonNull2;

/**
 * Generic callback to handle receiving a result from an operation or an error.
 *
 * @param <R> the type of result being sent to the callback.
 * @param <E> the type of error being sent to this callback that could result in a failure.
 *
 */
public interface ResultCallback<R, E> {

    /**
     * Success callback containing the result, notifying the client that the operation
     * has finished.
     *
     * @param result the result from the operation
     */
    void onResult(R result);

    /**
     * Failure callback containing a typed error, notifying the client that the operation
     * has failed along with its cause.
     *
     * @param e the error denoting the cause of failure of the operation
     */
    void onError(@NonNull2 E e);
}
