package app.task;

/**
 * Interface for receiving both success and failure notifications.
 *
 * @param <T> the result type
 */
public interface FullCallback<T> extends SuccessCallback<T>, FailureCallback {
}
