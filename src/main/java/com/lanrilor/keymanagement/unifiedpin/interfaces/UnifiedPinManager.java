package com.lanrilor.keymanagement.unifiedpin.interfaces;

import android.content.ComponentName;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.task.CallbackFuture;

import java.util.concurrent.TimeUnit;

/**
 * Every manager is also a P2PChannel. Methods marked WorkerThread may block and must not be called
 * on the main thread. Listener callbacks are annotated to run on the main thread.
 */
public interface UnifiedPinManager extends P2PChannel {

    /**
     * Register a listener to receive state events.
     *
     * @param listener    The listener to add.
     */
    void addListener(final Listener listener);

    /**
     * Unregister a listener to future receive state events.
     *
     * @param listener    To listener to remove.
     */
    void removeListener(final Listener listener);

    /**
     * Starts or stops a passcode change.
     */
    @WorkerThread
    CallbackFuture<Boolean> startPasscodeChange(boolean changing, int timeoutDurationInTimeUnit, TimeUnit timeUnit, int numberOfTries);

    /**
     * Checks the passcode asynchronously.
     */
    @WorkerThread
    CallbackFuture<Boolean> checkPasscodeAsync();
    /**
     * Blocks until a token is returned to the caller.
     * @return Token
     */
    @WorkerThread
    Token waitForToken(int timeoutDurationInTimeUnit, TimeUnit timeUnit, int numberOfTries) throws InterruptedException;

    /**
     * Fetches the token.
     * @param timeoutDurationInTimeUnit
     * @param timeUnit
     * @param numberOfTries
     * @return the Token
     * @throws InterruptedException
     */
    @WorkerThread
    Token fetchToken(int timeoutDurationInTimeUnit, TimeUnit timeUnit, int numberOfTries) throws InterruptedException;



    /**
     * Changes the passcode.
     */
    @WorkerThread
    void changePasscode(@NonNull String oldPasscode, @NonNull String newPasscode, AuthMetaData authMetaData);



    /**
     * Find out if the Token is valid to use.
     */
    boolean isTokenValid();


    /**
     * Clear all data to allow a new master key to be created
     */
    void resetPin();


    /**
     * Setup the escrow channel of the client.
     */
    @WorkerThread
    void setupEscrow(EscrowDataModelImpl escrowDataModel, @NonNull String proof, @NonNull AuthMetaData authMetaData);

    /**
     * Call only off the main thread. Both arguments must be non-null.
     */
    @WorkerThread
    void storeToken(@NonNull String accessToken, @NonNull Token token);


    /**
     * Callback for events triggered by the UnifiedPinManager.
     */
    interface Listener {

        /**
         * Called when the manager is bound.
         *
         * @param name        The component name.
         * @param unifiedPinManager The {@link UnifiedPinManager} being invoked.
         * @param token The {@link Token} to allow access.
         */
        @MainThread
        void onManagerBound(final ComponentName name, final UnifiedPinManager unifiedPinManager, Token token);

        /**
         * Called on state change having completed.
         */
        @MainThread
        void onStateChanged(final boolean successful);

        /**
         * Called with the result of the change passcode flow.
         */
        @MainThread
        void onChangeResult(final boolean isPasscodeChangeInProcess, String accessToken);

        /**
         * Called if change passcode process has been failed.
         */
        @MainThread
        void onChangeFailed(final boolean isPasscodeChangeInProcess, String accessToken);
    }
}
