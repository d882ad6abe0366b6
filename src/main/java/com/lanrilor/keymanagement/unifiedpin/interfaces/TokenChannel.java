package com.lanrilor.keymanagement.unifiedpin.interfaces;

import android.content.ComponentName;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.task.CallbackFuture;

import java.util.concurrent.TimeUnit;

/**
 * Channel which manages the escrow key transactions.
 */
public interface TokenChannel extends P2PChannel{
    /**
     * This name identifies the token channel and must differ from
     * TokenChangeChannel.PASSCODE_CHANGE_CHANNEL.
     */
    String CHANNEL_NAME = "unifiedpin";

    /**
     * Add listener to the changes made on the escrow key on the channel.
     *
     * @param l: listener object on the channel.
     */
    void addListener(@NonNull final Listener l);


    /**
     * remove the listener.
     *
     * @param l2: pass the listener if it needs to be removed from the listener list.
     */
    void removeListener(@NonNull final Listener l2);


    /**
     * Lock indicator of the channel.
     *
     * @return current lock status from the channel.
     */
    default boolean isLocked() {
        // An implementation that keeps no lock state reports the channel locked.
        return true;
    }


    /**
     * Store the token of this channel.
     *
     * @param token token associated with this channel
     */
    default void storeToken(@NonNull final Token token) {
        saveToken(token);
    }


    /**
     * Reset the token channel.
     */
    default void reset() {
        clearToken();
    }


    /**
     * This overload omits the failOnDeviceReject flag.
     */
    @WorkerThread
    default void escrowKey(EscrowDataModelImpl escrowDataModel, @NonNull final byte[] escrowKey, @NonNull final AuthMetaData metaData) {
        // No escrow channel: nothing is escrowed.
    }


    @WorkerThread
    default void escrowKey(EscrowDataModelImpl escrowDataModel, @NonNull final byte[] escrowKey, @NonNull final AuthMetaData metaData, @NonNull final boolean failOnDeviceReject) {
        // No escrow channel: nothing is escrowed.
    }


    @WorkerThread
    default void storeEncryptedToken(@NonNull final byte[] escrowKey, @NonNull final Token encToken) {
        // No channel for encrypted tokens: nothing is stored.
    }


    /**
     * Returns a CallbackFuture for the outcome. UnifiedPinHandler does not wait on it and instead
     * listens for onUnlockResult.
     */
    @WorkerThread
    default CallbackFuture<Boolean> refreshToken() {
        // No channel to refresh from: no future, and no unlock result follows.
        return null;
    }


    @WorkerThread
    default CallbackFuture<Boolean> requestToken(@NonNull final boolean refetchKey, @NonNull final int expDuration, @NonNull final TimeUnit unit, @NonNull final int notificationID) {
        return initWithAlarmManager(refetchKey, expDuration, unit, notificationID);
    }


    /**
     * May block the calling thread and throws InterruptedException if that thread is interrupted
     * while waiting.
     */
    @WorkerThread
    default Token pollToken(@NonNull final int i, @NonNull final TimeUnit timeUnit , @NonNull final int notificationId) throws InterruptedException {
        // No channel: no token.
        return null;
    }


    @WorkerThread
    default void setKeyMaterial(@NonNull final byte[] enc_message, @NonNull final byte[] tokenKey, @Nullable final AuthMetaData authMetaData) {
        // No channel: no key material is kept.
    }


    /**
     * Also blocking and interruptible, so it must not run on the main thread.
     */
    @WorkerThread
    default Token takeToken(@NonNull final int i, @NonNull final TimeUnit timeUnit , @NonNull final int notificationId) throws InterruptedException {
        // No channel: no token.
        return null;
    }


    /**
     * True when the factory is locked, no passcode change is pending and it is not initialized.
     */
    boolean isTokenStoredAndRotated();

    /**
     * The token from memory, then disk, then storage, then the peers; null if none.
     */
    @WorkerThread
    Token requestTokenFromMemoryOrStorage(int timeout, TimeUnit unit, int minResponses) throws InterruptedException;

    /**
     * The token from the peers alone; null if none.
     */
    @WorkerThread
    Token requestTokenFromChannel2(int timeout, TimeUnit unit, int minResponses) throws InterruptedException;

    void saveToken(@NonNull Token token);

    void clearToken();

    /**
     * Answered by {@link Listener#onInitWithPassphraseResponse}.
     */
    void initWithPassphrase(EscrowDataModelImpl escrowData, byte[] passcode, @NonNull AuthMetaData authMetaData);

    void forceInitWithPassphrase(EscrowDataModelImpl escrowData, byte[] passphrase, @NonNull AuthMetaData authMetaData, boolean forceInit);

    CallbackFuture<Boolean> initFromPeers();

    /**
     * Answered by {@link Listener#onValidateInitResponse}.
     */
    CallbackFuture<Boolean> initWithAlarmManager(boolean forceInit, int timeout, TimeUnit unit, int maxRetries);

    /**
     * Answered by {@link Listener#onValidateRotationResponse} (the new passphrase on success).
     */
    void rotatePassphrase(@NonNull byte[] currentPassphrase, @NonNull byte[] newPassphrase, @NonNull AuthMetaData authMetaData);

    /**
     * Answered by {@link Listener#onValidateRotationResponse} (the new token's key on success).
     */
    void rotateWithToken(@NonNull byte[] currentPassphrase, @NonNull Token newToken);


    /**
     * Listener interface for {@link TokenChannel}
     */
    interface Listener {

        /**
         * Channel connected callback.
         *
         * @param name current component name.
         * @param tokenChannel current channel.
         * @param currentToken current token to connect the channel.
         */
        @MainThread
        default void onChannelConnected(ComponentName name, TokenChannel tokenChannel, Token currentToken) {
        }


        /**
         * Token changed callback.
         *
         * @param channel: Token for the connected channel.
         * @param oldToken: previous token.
         * @param newToken: new token.
         */
        @MainThread
        void onTokenChanged(TokenChannel channel, Token oldToken, Token newToken);


        /**
         * Unlock result callback.
         *
         * @param unlocked true if the unlock succeeded.
         */
        @MainThread
        default void onUnlockResult(boolean unlocked) {
        }


        /**
         * Key available callback.
         *
         * @param unlocked boolean that indicates if the key is unlocked.
         * @param decrypt key bytes.
         */
        @MainThread
        default void onKeyAvailable(boolean unlocked, byte[] decrypt) {
        }


        /**
         * Like the other listener callbacks, this is delivered on the main thread.
         */
        @MainThread
        default void onKeyRotated(boolean unlocked, byte[] decrypt) {
        }

        /**
         * A peer's token arrived on the channel.
         */
        @MainThread
        default void onTokenResponse(ComponentName source, TokenChannel channel, Token token) {
        }


        /**
         * Result of initWithPassphrase / forceInitWithPassphrase.
         */
        @MainThread
        default void onInitWithPassphraseResponse(boolean result, byte[] passphrase) {
        }


        /**
         * Result of rotatePassphrase / rotateWithToken.
         */
        @MainThread
        default void onValidateRotationResponse(boolean result, byte[] passphrase) {
        }


        /**
         * Result of initWithAlarmManager / initFromPeers.
         */
        @MainThread
        default void onValidateInitResponse(boolean result) {
        }
    }
}
