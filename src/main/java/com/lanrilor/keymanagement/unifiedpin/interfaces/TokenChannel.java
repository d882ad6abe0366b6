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
    boolean isLocked();


    /**
     * Store the token of this channel.
     *
     * @param token token associated with this channel
     */
    void storeToken(@NonNull final Token token);


    /**
     * Reset the token channel.
     */
    void reset();


    /**
     * This overload omits the failOnDeviceReject flag.
     */
    @WorkerThread
    void escrowKey(EscrowDataModelImpl escrowDataModel, @NonNull final byte[] escrowKey, @NonNull final AuthMetaData metaData);


    @WorkerThread
    void escrowKey(EscrowDataModelImpl escrowDataModel, @NonNull final byte[] escrowKey, @NonNull final AuthMetaData metaData, @NonNull final boolean failOnDeviceReject);


    @WorkerThread
    void storeEncryptedToken(@NonNull final byte[] escrowKey, @NonNull final Token encToken);


    /**
     * Returns a CallbackFuture for the outcome. UnifiedPinHandler does not wait on it and instead
     * listens for onUnlockResult.
     */
    @WorkerThread
    CallbackFuture<Boolean> refreshToken();


    @WorkerThread
    CallbackFuture<Boolean> requestToken(@NonNull final boolean refetchKey, @NonNull final int expDuration, @NonNull final TimeUnit unit, @NonNull final int notificationID);


    /**
     * May block the calling thread and throws InterruptedException if that thread is interrupted
     * while waiting.
     */
    @WorkerThread
    Token pollToken(@NonNull final int i, @NonNull final TimeUnit timeUnit , @NonNull final int notificationId) throws InterruptedException;


    @WorkerThread
    void setKeyMaterial(@NonNull final byte[] enc_message, @NonNull final byte[] tokenKey, @Nullable final AuthMetaData authMetaData);


    /**
     * Also blocking and interruptible, so it must not run on the main thread.
     */
    @WorkerThread
    Token takeToken(@NonNull final int i, @NonNull final TimeUnit timeUnit , @NonNull final int notificationId) throws InterruptedException;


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
        void onChannelConnected(ComponentName name, TokenChannel tokenChannel, Token currentToken);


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
        void onUnlockResult(boolean unlocked);


        /**
         * Key available callback.
         *
         * @param unlocked boolean that indicates if the key is unlocked.
         * @param decrypt key bytes.
         */
        @MainThread
        void onKeyAvailable(boolean unlocked, byte[] decrypt);


        /**
         * Like the other listener callbacks, this is delivered on the main thread.
         */
        @MainThread
        void onKeyRotated(boolean unlocked, byte[] decrypt);
    }
}
