/*
 * Receives the exception with which a CallbackFuture task failed.
 */
package com.lanrilor.task;

public interface IFutureFailureCallback {
    void onFailure(Exception e);
}
