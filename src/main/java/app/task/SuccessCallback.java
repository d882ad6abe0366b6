/*
 * Receives a completed CallbackFuture's result, delivered through its handler.
 */
package app.task;

public interface SuccessCallback<T> {
    public void onSuccess(T result);
}
