/*
 * Receives the exception of a failed CallbackFuture, delivered through its handler.
 */
package app.task;

public interface FailureCallback {
    public void onFailure(Exception error);
}
