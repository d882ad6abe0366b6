/*
 * Receives the result of a CallbackFuture task that completed successfully.
 */
package com.lanrilor.task;

public interface IFutureSuccessCallback<T> {
    void onSuccess(T result);
}
