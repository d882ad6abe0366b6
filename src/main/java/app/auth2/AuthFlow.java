package app.auth2;

import android.content.Intent;

import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;

public interface AuthFlow {
    /**
     * Begin the Authorization Flow
     *
     * @throws IllegalStateException
     */
    void beginAuthorization();

    /**
     * Handles the authorization result and starts the token exchange.
     *
     * @param intent
     * @throws IllegalContentStateException
     */
    void startTokenFlow(Intent intent) throws IllegalContentStateException;

    /**
     * Clears the In Progress mark.
     */
    void clearInProgress();

    /**
     * Disposes the executor and the authorization service.
     */
    void dispose();

    /**
     * Mark authorization In Progress
     */
    void markInProgress();

    /**
     * is In Progress
     */
    boolean isInProgress();
}
