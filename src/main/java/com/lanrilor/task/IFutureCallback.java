package com.lanrilor.task;

/**
 * Callback for both outcomes of a {@link CallbackFuture}: success with its result, or failure.
 *
 * @param <T> type of the result
 */
public interface IFutureCallback<T> extends IFutureSuccessCallback<T>, IFutureFailureCallback {
}
