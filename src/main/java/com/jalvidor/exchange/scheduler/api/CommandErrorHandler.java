package com.jalvidor.exchange.scheduler.api;

import android.support.annotation.NonNull;

import com.jalvidor.exchange.EasResponse;

/**
 * Handler for errors that occur during command execution.
 */
public interface CommandErrorHandler {

    /**
     * Gets the maximum number of attempts after which the command
     * should be considered a failure.
     *
     * @return the maximum number of attempts to retry the
     *         command execution.
     */
    int getMaxAttempts();

    /**
     * Returns whether the command should be retried after a failure.
     *
     * @param response the response from the command attempt.
     * @return <code>true</code> if the command should be retried;
     *         <code>false</code> otherwise.
     */
    boolean shouldRetry(@NonNull EasResponse response);

    /**
     * Handles execution errors.
     *
     * @param response the response from the command attempt.
     * @param command the command that failed execution.
     * @return <code>true</code> if the command was handled successfully;
     *         <code>false</code> otherwise.
     * @throws HandleErrorFailedException if the error could not be handled.
     * @throws MaxAttemptsReachedException if the maximum number of attempts
     *         has been reached.
     */
    boolean handleError(@NonNull EasResponse response, @NonNull Command command) throws
            HandleErrorFailedException, MaxAttemptsReachedException;

    /**
     * Resets the state of the error handler.
     */
    void reset();
}
