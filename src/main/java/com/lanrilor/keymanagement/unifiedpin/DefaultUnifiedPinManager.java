/*
 * Central unified PIN manager that also acts as the P2P channel sharing the token between apps. It
 * looks for a token first in the TokenStorage cache, then in values held by the token key manager,
 * then by priming storage and pulling from peers. Initialization, escrow setup, token rotation and
 * passcode change are each posted as tasks to the single "DefaultUnifiedPinManager" task queue.
 * Their results go out to registered listeners on responseHandler. Tokens from peers or storage
 * enter through onChannelData and storeData, which keeps only tokens for the current server URL
 * that the key manager accepts. A token without auth metadata resets the PIN and clears app data.
 */
package com.lanrilor.keymanagement.unifiedpin;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinManager;
import com.lanrilor.keymanagement.unifiedpin.task.InitWithAlarmManagerOrP2PChannelTask;
import com.lanrilor.keymanagement.unifiedpin.task.InitWithPasswordAndEscrowTask;
import com.lanrilor.keymanagement.unifiedpin.task.UnifiedPinRotationTask;
import com.lanrilor.keymanagement.unifiedpin.task.UnifiedPinTokenRotationTask;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenKeyManager;
import com.lanrilor.keymanagement.unifiedpin.token.TokenListener;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKServiceIntentHelper;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.p2p.AbstractP2PChannel;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.p2p.P2PListener;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.task.CallbackFuture;
import com.lanrilor.task.IFutureFailureCallback;
import com.lanrilor.task.IFutureSuccessCallback;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Core utility class for the Unified PIN. This class handles initializing the
 * unified PIN as well as rotation.
 */
public class DefaultUnifiedPinManager extends AbstractP2PChannel implements UnifiedPinManager, TokenStorage.Listener,
        P2PListener {
    private final String logTag = "DefaultUnifiedPinManager";

    /**
     * Carries onManagerBound callbacks onto the manager's looper when fireTokenResponse is called
     * from another thread.
     */
    private final Handler tokenHandler;
    /**
     * Posts listener notifications for init, rotation and passcode-change results onto the
     * manager's looper.
     */
    private final Handler responseHandler;

    private final TokenStorage tokenStorage;

    private final TokenKeyManager keyManager;
    /**
     * True while fetchToken waits for peers. During that time storeData does not store incoming
     * channel data.
     */
    private boolean tokenRequestInProgress;
    /**
     * Used as a set: keys are the listeners and values are always null, so adding the same
     * listener twice keeps a single entry.
     */
    private Map<UnifiedPinManager.Listener, Object> listeners;


    /**
     * Same scheme as the change-passcode channel key but with the suffix "unifiedpin". For
     * example, host "example.com" and group "g1" give "example.comg1unifiedpin".
     */
    public static final String getUnifiedPinKey(Context context) {
        String baseUrl = getSettingsPreferences(context).getString("host", "").toLowerCase();
        if (!baseUrl.startsWith("http") && !baseUrl.startsWith("https")) {
            baseUrl = "https://" + baseUrl;
        }
        String hostname = TextUtils.isEmpty(baseUrl) ? "" : Uri.parse(baseUrl).getHost();
        return hostname + getSettingsPreferences(context).getString("groupId", "") + "unifiedpin";
    }

    static {
        // Creates the named queue that every task in this class is posted to, once per class load
        // and before any instance can post.
        TaskQueue.getInstance().createQueue("DefaultUnifiedPinManager", 10);
    }


    /**
     * Handlers and the storage and channel registrations all bind to the given looper. The key
     * manager comes from the application context, which must be a UnifiedPinContext.
     */
    public DefaultUnifiedPinManager(Context context, Looper looper, TokenStorage tokenStorage) {
        super(context, looper);
        this.listeners = new HashMap<>();
        this.tokenHandler = new Handler(looper);
        this.keyManager = ((UnifiedPinContext) context.getApplicationContext()).getTokenKeyManager();
        this.responseHandler = new Handler(looper);
        this.tokenStorage = tokenStorage;
        //Register the storage callback
        this.tokenStorage.registerListener(this);
        this.registerP2PListener(this); //Register the channel callback.
        this.tokenRequestInProgress = false;
    }


    /**
     * Initializes the app in the background when the SDK is idle and the token can be used.
     *
     * @param token the token received
     */
    private void initInBackgroundIfIdle(@NonNull Token token) {
        // Proceeds only when the SDK is IDLE, the token has a refresh token and the key manager
        // can encrypt it to a non-empty value. It then runs a short init: no device unlock, a
        // 1-second timeout and a single response.
        if (!(SDKContextManager.getSDKContext().getCurrentState() == SDKContext.State.IDLE && !TextUtils.isEmpty(token.refreshToken) && !TextUtils
                .isEmpty(keyManager.encryptToken(token)))) {
            return;
        }
        Logger.info("PBE: Channel: Token", "initializing app in background current state is IDLE");
        startPasscodeChange(false, 1, TimeUnit.SECONDS, 1);
    }


    /**
     * Copies the listener set before posting, so listeners added or removed afterwards do not
     * change this round of onStateChanged calls.
     */
    private void fireValidateInitResponse(Boolean result) {
        Logger.debug("PBE: Init", "fireValidateInitResponse " + result);
        final ArrayList<UnifiedPinManager.Listener> callbacks = new ArrayList<>(listeners.keySet());
        final Boolean finalResult = result;
        responseHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UnifiedPinManager.Listener listener : callbacks) {
                    listener.onStateChanged(finalResult);
                }
            }
        });
    }

    /**
     * Reports rotation outcomes through onChangeFailed with the success flag and a token key. Both
     * storeToken and changePasscode use this path.
     */
    private void fireValidateRotationResponse(Boolean result, String oldTokenKey) {
        Logger.debug("PBE: Rotate", "fireValidateRotationResponse " + result);
        final ArrayList<UnifiedPinManager.Listener> callbacks = new ArrayList<>(listeners.keySet());
        final String finalOldTokenKey = oldTokenKey;
        final Boolean finalResult = result;
        responseHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UnifiedPinManager.Listener listener : callbacks) {
                    listener.onChangeFailed(finalResult, finalOldTokenKey);
                }
            }
        });
    }

    /**
     * Reports escrow setup results through onChangeResult.
     */
    private synchronized void fireRotationResult(Boolean result, final String oldTokenKey) {
        Logger.debug("PBE: Rotate", "fireValidateRotationResponse " + result);
        final ArrayList<UnifiedPinManager.Listener> callbacks = new ArrayList<>(listeners.keySet());
        final Boolean finalResult = result;
        responseHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UnifiedPinManager.Listener listener : callbacks) {
                    listener.onChangeResult(finalResult, oldTokenKey);
                }
            }
        });
    }

    /**
     * Reads the token from storage or P2P.
     */
    private Token readFromStorageAndP2P2(int timeout, TimeUnit timeoutUnit, int minRespones) throws
            InterruptedException {
        // Reaches storage and peers only when nothing is cached. On API 24 and above it waits on
        // the storage itself. Below that, a TokenListener registered with both the manager and the
        // storage waits for at least minRespones answers and is then deregistered.
        Logger.debug("PBE: Storage", "readFromStorageAndP2P() called with: timeout = ["+timeout+"], timeoutUnit = ["+timeoutUnit+"], minResponses = ["+minRespones+"]");
        Token token = tokenStorage.getCachedToken();
        Logger.debug("PBE: Storage", "readFromStorageAndP2P() getCachedToken :" + (token != null ? token.isValid() : null));
        if (token == null) {
            Logger.debug("PBE: Storage", "readFromStorageAndP2P() read from AlarmManager");
            if (!tokenStorage.isPrimed()) {
                //Prime the storage
                tokenStorage.prime();
            }

            // Pulls from peers only when a channel is registered under this manager's key.
            if (((P2PContext) this.channelContext.getApplicationContext()).getChannel(getChannelKey()) != null) {
                //Start a request
                Logger.debug("PBE: Storage", "pull from channel called to retrive token from other apps");
                pullFromChannel();
            }
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    token = tokenStorage.awaitToken(timeout, timeoutUnit);
                }
                else {
                    final TokenListener tokenListener = new TokenListener(minRespones);
                    addListener(tokenListener); //DefaultUnifiedPinManager is the "client" from the perspective of the listener.

                    //Register the listener with the storage
                    tokenStorage.registerListener(tokenListener);
                    token = tokenListener.awaitToken(timeout, timeoutUnit);

                    //Deregister the listener
                    removeListener(tokenListener);
                    tokenStorage.unregisterListener(tokenListener);
                }

            } finally {
                Logger.debug("PBE: Storage", "end requestAndSaveTokenFromMemoryOrStorageOrChannel");
            }

        }
        Logger.debug("PBE: Storage", "readFromStorageAndP2P() return token :" + (token != null ? token.isValid() : null));
        return token;
    }

    /**
     * Clears all app data with the max-attempt reason code.
     */
    private void wipeAppOnMaxAttempts() {
        new LanriLorSDKServiceIntentHelper(channelContext).clearAppData(ClearReasonCode.MAX_ATTEMPT_VIOLATION);
    }

    /**
     * Returns the token built from the key manager's stored values, or null if none is stored.
     *
     * @return the token.
     */
    private Token getTokenFromDisk() {

        // A token is built only when a refresh token is stored, and it is discarded when the key
        // manager cannot encrypt it (an empty result).
        Token token = null;
        if (!TextUtils.isEmpty(keyManager.getRefreshToken())) {
            token = buildTokenFromPreferences();
            if (TextUtils.isEmpty(keyManager.encryptToken(token))) {
                token = null;
            }
        }
        Logger.debug("PBE: Storage", "getTokenFromDisk (this will not have rs1): " + (token != null));
        return token;
    }

    private Token buildTokenFromPreferences() {
        return new Token(
                keyManager.getRefreshToken(),
                keyManager.getExpiryTime(),
                keyManager.getServerUrl(),
                keyManager.getUsername(),
                keyManager.getDeviceId(),
                keyManager.getAccessToken(),
                keyManager.getAuthMetaData()
        );
    }

    /**
     * Returns the local token as a bundle.
     *
     * @return serialized token
     */
    @Override
    public Bundle getLocalData(int timeout, TimeUnit timeoutUnit) {
        Logger.debug("PBE: Channel: Token", "getLocalData called()");
        // Tries the disk token first, then the cache, then a primed storage read. If none yields a
        // token and the user is authenticated, it builds one from stored values without the
        // encryption check. A disk token is cached so later reads skip the disk.
        Token token = getTokenFromDisk();
        if (token == null) {
            token = tokenStorage.getCachedToken();
            if (token == null) {
                //Prime the storage
                Logger.debug("PBE: Channel: Token", "retrieving token from storage");
                tokenStorage.prime();
                // This wait always lasts 2 units of timeoutUnit; the timeout argument is not used
                // here.
                token = tokenStorage.awaitToken(2, timeoutUnit);
            }
            if (token != null) {
                if (TextUtils.isEmpty(token.accessToken)) {
                    // Tokens from the cache or storage may lack an access token, so the key
                    // manager's current access token fills it in.
                    token.accessToken = keyManager.getAccessToken();
                }
            }
            else if (keyManager.isAuthenticated()) {
                token = buildTokenFromPreferences();
                Logger.debug("PBE: Channel: Token", "getLocalData(): data not null: " + false);
            }
        }
        else {
            tokenStorage.cacheToken(token);
        }
        Bundle data = null;
        if (token != null) {
            // Stamps the auth metadata with this app's package and name before serializing, so the
            // receiving peer can see which app sent it.
            if (token.authMetaData != null) {
                token.authMetaData.sourcePackage = channelContext.getPackageName();
                token.authMetaData.appName = SDKLoginSettingsHelper.getAppName(channelContext);
            }
            data = token.toBundle();
        }
        Logger.debug("PBE: Channel: Token", "getLocalData(): return data: " + (data != null));
        return data;
    }

    /**
     * Method that gets the token from memory, the disk or from peers.
     */
    @Override
    public Bundle getRemoteData(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException {


        Token token;
        // Uses the same cache, disk, storage and peer order as waitForToken. It returns null when
        // no token is found within the timeout.
        token = waitForToken(timeout, timeoutUnit, minResponses);

        Bundle data = null;
        if (token != null) {
            data = token.toBundle();
        }
        return data;
    }

    @Override
    public CallbackFuture<Boolean> startPasscodeChange(boolean unLockdevice, int timeout, TimeUnit timeoutUnit,
                                                       int minResponses) {
        Logger.debug("PBE: Init", "empty init called ");
        // Failures of the init task are not forwarded to listeners. A null future from the queue
        // is returned as is, and then no listener is notified.
        CallbackFuture<Boolean> futureBoolean = TaskQueue.getInstance().post("DefaultUnifiedPinManager",
                new InitWithAlarmManagerOrP2PChannelTask(channelContext, timeout, timeoutUnit, minResponses, unLockdevice));
        if (futureBoolean != null) {
            futureBoolean.addSuccessCallback(new IFutureSuccessCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    fireValidateInitResponse(aBoolean);
                }
            });
        }
        return futureBoolean;
    }

    @Override
    public String getChannelKey() {
        return DefaultUnifiedPinManager.getUnifiedPinKey(channelContext.getApplicationContext());
    }

    @Override
    public void onChannelChanged(ComponentName localName, ComponentName oldChannel) {
        // Channel changes are forwarded only when the context is a P2PContext with P2P enabled;
        // otherwise they are ignored.
        if (channelContext != null && channelContext instanceof P2PContext && ((P2PContext) channelContext).isP2PEnabled()) {
            super.onChannelChanged(localName, oldChannel);
        }
    }

    protected synchronized void fireTokenResponse(final ComponentName remoteClient, final Token token) {

        // The listener list is snapshotted so callbacks run on a stable copy. The local count
        // hides the listeners field of the same name.
        final ArrayList<UnifiedPinManager.Listener> callbacks = new ArrayList<>(listeners.keySet());
        final int listeners = callbacks.size();
        Logger.debug("PBE: Channel: Token", "fireTokenResponse for " + remoteClient + ", listeners="
                + listeners);
        if (listeners > 0) {
            // Makes onManagerBound always run on the manager's looper. It posts from other threads
            // and calls directly when already on that looper.
            if (Looper.myLooper() != this.looper) {
                tokenHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (UnifiedPinManager.Listener callback : callbacks) {
                            callback.onManagerBound(remoteClient, DefaultUnifiedPinManager.this, token);
                        }
                    }
                });
            } else {
                for (UnifiedPinManager.Listener callback : callbacks) {
                    callback.onManagerBound(remoteClient, this, token);
                }
            }
        }
    }

    @Override
    public void onDataResponse(ComponentName localClient, P2PChannel channel, Bundle data) {
        // A peer's reply is converted to a Token and passed to every listener through
        // fireTokenResponse.
        Logger.debug("PBE: Channel: Token", "onDataResponse " + Token.fromBundle(data).isValid());
        fireTokenResponse(localClient, Token.fromBundle(data));
    }

    @Override
    public synchronized void setupEscrow(EscrowDataModelImpl impl, String passPhrase, @NonNull AuthMetaData metaData) {
        // Escrow setup never forces replacement of existing data.
        initWithPassphraseAndForce(impl, passPhrase, metaData, false);
    }
    /**
     * On success the passphrase itself is passed to onChangeResult as the key argument.
     */
    public synchronized void initWithPassphraseAndForce(EscrowDataModelImpl impl, final String passPhrase, @NonNull AuthMetaData metaData, boolean forceReplace) {
        Logger.debug("PBE: Init", "init with passphrase called force " + forceReplace);
        CallbackFuture<Boolean> futureBoolean = TaskQueue.getInstance().post("DefaultUnifiedPinManager", new InitWithPasswordAndEscrowTask(channelContext,
                impl, passPhrase, metaData, forceReplace));
        if (futureBoolean != null) {
            futureBoolean.addSuccessCallback(new IFutureSuccessCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    fireRotationResult(aBoolean, passPhrase);
                }
            });
        }
    }

    @Override
    public synchronized void addListener(UnifiedPinManager.Listener callback) {
        // The value is unused; only the key matters.
        listeners.put(callback, null);
    }

    @Override
    public void onTokenStored(TokenStorage storage, Token token) {
        Logger.debug("PBE: Channel: Token","onTokenStored " + (token != null ? token.isValid() : null));
        if (token != null) {
            // Tokens stored locally go through the same merge path as peer data, with no sending
            // component.
            onChannelData((ComponentName) null, token.toBundle());
        }
    }

    @Override
    public void storeToken(@NonNull final String oldEncToken, @NonNull final Token newToken) {
        Logger.debug("PBE: Rotate", "validateRotationPassphrase with newToken called");
        // This task's result reaches listeners through onChangeFailed. On success it carries the
        // encrypted form of the new token; on failure it carries false and "".
        // DefaultUnifiedPinChangePasscodeManager waits on exactly this callback.
        CallbackFuture<Boolean> futureBoolean = TaskQueue.getInstance().post("DefaultUnifiedPinManager", new UnifiedPinTokenRotationTask(channelContext,
                oldEncToken, newToken));
        if (futureBoolean != null) {
            futureBoolean.addSuccessCallback(new IFutureSuccessCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    fireValidateRotationResponse(aBoolean, keyManager.encryptToken(newToken));
                }
            }).addFailureCallback(new IFutureFailureCallback() {
                @Override
                public void onFailure(Exception e) {
                    Logger.error("PBE: Rotate", "PBE: rotate exception: "+ e);
                    fireValidateRotationResponse(false, "");
                }
            });

        }
    }

    @Override
    public void changePasscode(@NonNull final String oldPassphrase, @NonNull final String newPassphrase, @NonNull AuthMetaData metaData) {
        Logger.debug("PBE: Rotate", "validateRotationPassphrase with newPassphrase called");
        // On success listeners get the new passphrase as the key argument. A task exception is
        // reported as false with "".
        CallbackFuture<Boolean> futureBoolean = TaskQueue.getInstance().post("DefaultUnifiedPinManager", new UnifiedPinRotationTask(channelContext,
                oldPassphrase, newPassphrase, metaData));
        if (futureBoolean != null) {
            futureBoolean.addSuccessCallback(new IFutureSuccessCallback<Boolean>()
            {
                @Override
                public void onSuccess(Boolean aBoolean)
                {
                    fireValidateRotationResponse(aBoolean, newPassphrase);
                }
            }).addFailureCallback(new IFutureFailureCallback()
            {
                @Override
                public void onFailure(Exception e)
                {
                    Logger.error("PBE: Rotate", "PBE: rotate exception: " + e);
                    fireValidateRotationResponse(Boolean.valueOf(false), "");
                }
            });
        }
    }

    @Override
    public boolean onChannelData(ComponentName localClient, Bundle data) {
        Logger.debug("PBE: Channel: Token", "mergeData called from " + localClient);
        return super.onChannelData(localClient, data);
    }

    @Override
    public boolean storeData(Bundle data) {
        boolean storeOk = false;
        final Token newToken = Token.fromBundle(data);
        Logger.debug("PBE: Channel: Token", "storeData token :" + (newToken != null ? newToken.isValid() : null));
        // A token arriving without auth metadata is treated as the max-attempt signal: the PIN is
        // reset, app data is cleared and false is returned.
        if (newToken != null && newToken.authMetaData == null) {
            Logger.debug("PBE: Channel: Token", "storeData clearing token !! wiping!!!");
            resetPin();
            Logger.info("SDK CLEAR APP:", "app clear triggered by channel due to incorrect attempt reached");
            wipeAppOnMaxAttempts();
        } else if (!tokenRequestInProgress) {
            // Accepts a token only for the current server URL and only if the key manager
            // validates it. A successful save may then start a background init when the SDK is
            // idle.
            storeOk = keyManager.getServerUrl().equals(newToken.serverUrl) && keyManager.isTokenValid(newToken);

            if (storeOk)
            {
                storeOk = tokenStorage.saveToken(newToken);
                //Call startPasscodeChange to process flow if we receive valid token and app currently in IDLE state.
                if (storeOk) {
                    //Get Token from token storage, passcode token may be used so init in background if required
                    initInBackgroundIfIdle(tokenStorage.getCachedToken());
                }
            }
            Logger.debug("PBE: Channel: Token", "storeData return " + storeOk);
        }
        return storeOk;

    }

    @Override
    protected boolean isNewerData(Bundle newData, Bundle oldData) {

        Token newToken = Token.fromBundle(newData);
        // Compares with Token.isNewerThan. A missing old bundle is passed as a null old token.
        final Token oldToken = oldData != null ? Token.fromBundle(oldData) : null;
        boolean isNewer = newToken.isNewerThan(oldToken);
        Logger.debug("PBE: Channel: Change", "isNewerData return " + isNewer);
        return isNewer;
    }

    @Override
    public Token waitForToken(int timeout, TimeUnit timeoutUnit, int minRespones) throws InterruptedException {
        Token token;
        Logger.debug("DefaultUnifiedPinManager", "requestAndSaveTokenFromMemoryOrStorageOrChannel " + " minResponses=" + minRespones);
        // Checks cache, then disk, then storage and peers. A token found on disk is saved into
        // storage so the next call hits the cache.
        token = tokenStorage.getCachedToken();
        if (token == null) {
            token = getTokenFromDisk();
            if (token != null) {
                tokenStorage.saveToken(token);
            }
            else {
                token = readFromStorageAndP2P2(timeout, timeoutUnit, minRespones);
            }
        }
        Logger.debug("PBE: Storage", "requestAndSaveTokenFromMemoryOrStorageOrChannel return token :" + (token != null ? token.isValid() : null));
        return token;
    }

    @Override
    public void startChannel() {
        if (channelContext != null && channelContext instanceof P2PContext && ((P2PContext) channelContext).isP2PEnabled()) {
            super.startChannel();
        }
    }

    @Override
    public synchronized  void  removeListener (UnifiedPinManager.Listener callback) {
        listeners.remove(callback);
    }
    @Override
    public boolean isSameData(Bundle newData, Bundle oldData) {
        // Two null bundles count as the same. Otherwise the data is the same only when the old
        // bundle yields a token equal to the new one.
        boolean isSame = true;
        if (newData != null || oldData != null) {
            Token newToken = Token.fromBundle(newData);
            final Token oldToken = Token.fromBundle(oldData);
            isSame = (oldToken != null && oldToken.equals(newToken));
        }
        return isSame;
    }

    /**
     * Always asks peers, skipping cache and disk. The finally block deregisters the listener and
     * clears tokenRequestInProgress even when the wait is interrupted.
     */
    @Override
    public Token fetchToken(int timeout, TimeUnit timeoutUnit, int minRespones) throws InterruptedException {
        Token token = null;
        Logger.debug("PBE: Storage",
                "requestTokenFromChannel() called with: timeout = ["+timeout+"], timeoutUnit = ["+timeoutUnit+"], minResponses = ["+minRespones+"]");
        final TokenListener tokenListener = new TokenListener(minRespones);
        //Register the listener with the manager.
        addListener(tokenListener);//DefaultUnifiedPinManager is the "client" from the perspective of the listener.

        //Register the listener with the storage
        tokenStorage.registerListener(tokenListener);
        tokenRequestInProgress = true;
        pullFromChannel();
        try
        {
            token = tokenListener.awaitToken(timeout, timeoutUnit);
        } finally {
            removeListener(tokenListener); //Deregister the listener
            tokenStorage.unregisterListener(tokenListener);
            tokenRequestInProgress = false;
            Logger.debug("PBE: Storage", "end requestTokenFromPeers");
        }
        Logger.debug("PBE: Storage", "requestTokenFromChannel() return token :" +
                (token != null ? token.isValid() : null));
        return token;
    }


    @Override
    @SuppressLint("CommitPrefEdits")
    public void onDataUpdated() {

        SharedPreferences prefs = getPreferences();

        // Marks in the default preferences, with a synchronous commit, that a token has been
        // applied.
        prefs.edit().putBoolean("token_applied", true).commit();
        Logger.debug("PBE: Storage", "onDataUpdated PREF_TOKEN_APPLIED flag set");
    }

    /**
     * Uses the default shared preferences of the application context. It is protected so
     * subclasses can supply another store.
     */
    protected SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this.channelContext.getApplicationContext());
    }

    @Override
    public boolean isTokenValid() {
        boolean isTokenStoredAndRotated = false;
        SharedPreferences prefs = getPreferences();

        // True only when the user is authenticated, the "unifiedpin_change_passcode" preference is
        // false or absent, and no PIN is set.
        if (keyManager.isAuthenticated() && !prefs.getBoolean("unifiedpin_change_passcode", false) && !keyManager.isPinSet()) {
            isTokenStoredAndRotated = true;
        }
        Logger.debug("PBE: Storage", "isTokenStoredAndRotated " + isTokenStoredAndRotated);
        return isTokenStoredAndRotated;
    }

    @Override
    public void resetPin() {
        Logger.debug("PBE: Storage", "clearToken called");
        // Clears the cached and stored token before unlocking keys, so no old token is served
        // after the reset.
        tokenStorage.clearCachedToken();
        tokenStorage.clearStoredToken();
        keyManager.unlockKeys();
    }

    @Override
    public CallbackFuture<Boolean> checkPasscodeAsync() {
        // Checks the passcode with device unlock, a 7-second timeout and a single required
        // response.
        return startPasscodeChange(true, 7, TimeUnit.SECONDS, 1);
    }
}
