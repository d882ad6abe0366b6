/*
 * Lets apps in the same group share one unified-PIN token by joining the token storage and token
 * factory to a peer-to-peer channel. A local lookup tries four sources in order: the token cached
 * in storage, a token rebuilt from the factory's state, a timed poll of storage, and finally a
 * pull from peers through a P2PDataHelper. Incoming peer data is filtered and kept in saveData,
 * and onDataAccepted may wipe the app. Init and rotation work goes to one shared TaskQueue key,
 * and each result is sent to a copy of the registered listeners on a looper-bound handler. The
 * requestingFromChannel flag links explicit peer requests to saveData.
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
import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinInputManager;
import com.lanrilor.keymanagement.unifiedpin.task.InitWithAlarmManagerOrP2PChannelTask;
import com.lanrilor.keymanagement.unifiedpin.task.InitWithPasswordAndEscrowTask;
import com.lanrilor.keymanagement.unifiedpin.task.TokenRotationTask;
import com.lanrilor.keymanagement.unifiedpin.task.UnifiedInputRotationTask;
import com.lanrilor.keymanagement.unifiedpin.token.DefaultTokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKServiceIntentHelper;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.p2p.AbstractP2PChannel;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.p2p.P2PDataHelper;
import com.lanrilor.sdk.p2p.P2PListener;
import com.lanrilor.sdk.p2p.P2PTimerConfig;
import com.lanrilor.sdk.p2p.P2PTimerFactory;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.task.BackgroundTaskQueue;
import com.lanrilor.task.CallbackFuture;
import com.lanrilor.task.IFutureFailureCallback;
import com.lanrilor.task.IFutureSuccessCallback;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.ArrayUtils;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DefaultTokenChannel extends AbstractP2PChannel implements TokenChannel, TokenStorage.Listener,P2PListener {

    static {
        // Lowers the priority of the TaskQueue key that every submit in this class uses, because
        // channelName is this same simple class name.
        TaskQueue.getInstance().setPriority(DefaultTokenChannel.class.getSimpleName(),-1);
    }

    public final static String TAG = DefaultTokenChannel.class.getSimpleName();
    private static final String LOG_TAG = DefaultTokenChannel.class.getSimpleName();

    /**
     * Serves both as the reported channel name and as the TaskQueue key for init and rotation
     * tasks, which ties those tasks to the priority set in the static block.
     */
    private final String channelName = DefaultTokenChannel.class.getSimpleName();
    /**
     * Runs token responses on the constructor's looper whenever fireTokenResponse is called from
     * another thread.
     */
    private final Handler callbackHandler;
    /**
     * Used as a set: the keys are the registered listeners and every value is null, so registering
     * the same listener twice keeps one entry. Each dispatch copies the key set first.
     */
    private Map<Listener, Object> listeners2 = new HashMap<Listener, Object>();
    private final TokenFactory tokenFactory;
    private final TokenStorage tokenStorage;
    /**
     * Delivers init and rotation results on the same looper as callbackHandler, but through a
     * separate handler.
     */
    private final Handler rotationHandler;
    /**
     * True only while requestTokenFromChannel2 waits on peers; saveData keeps nothing while it is
     * set.
     */
    private boolean requestingFromChannel;
    /**
     * Flag in the default SharedPreferences, written once a peer's token has been accepted without
     * a wipe.
     */
    public static final String TOKEN_APPLIED_KEY = "token_applied";

    public DefaultTokenChannel(Context context, Looper looper, TokenStorage tokenStorage) {
        super(context, looper);

        callbackHandler = new Handler(looper);
        // The application object must implement UnifiedPinContext, otherwise this cast throws
        // ClassCastException and the channel is not built.
        tokenFactory = ((UnifiedPinContext) context.getApplicationContext()).getTokenFactory();
        rotationHandler = new Handler(looper);
        this.tokenStorage = tokenStorage;
        // Subscribes to storage changes, which reach only onTokenChanged, and that method just
        // logs them.
        this.tokenStorage.addListener(this);


        this.addListener(this);

        this.requestingFromChannel = false;
    }

    public static final String buildServerUrl(Context context) {
        // Use the host and groupId from the preferences
        String host = getP2PPreferences(context).getString("host", "").toLowerCase();
        //Adding https to the host
        if (!host.startsWith("http") && !host.startsWith("https"))
            host = "https://" + host;

         // After the prefix step host is never empty, so the parse branch always runs; Uri.getHost
         // drops the scheme, any port and any path.
         host = TextUtils.isEmpty(host) ? "" : Uri.parse(host).getHost();

        return host + getP2PPreferences(context).getString("groupId", "") + "unifiedpin";
    }

    @Override
    public String getSourceKey() {
        // Recomputed from preferences on every call, so a changed host or groupId changes which
        // peer channel this instance looks up and pulls from.
        return buildServerUrl(appContext.getApplicationContext());
    }


    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public Bundle fetchLocalData(int knownId, TimeUnit knownIdTimeUnit) throws InterruptedException {
        Logger.debug("PBE: Channel: Token", "getLocalData called()");

        Token token = null;

        // get token created from state files (this will not contain rs1)
        token = getTokenFromDisk();

        // otherwise get token from storage
        if (token == null) {
            token = tokenStorage.peekToken();
            if (token == null) {
                Logger.debug("PBE: Channel: Token", "retrieving token from storage");
                tokenStorage.isAvailable();
                // Passes a fixed amount of 2 in the caller's time unit rather than knownId, so
                // with SECONDS the poll is bounded by two seconds.
                token = tokenStorage.pollToken(2, knownIdTimeUnit);
            }
            if (token != null) {
                // A storage token without pbSalt gets the factory's refresh token before it is
                // sent.
                if (TextUtils.isEmpty(token.pbSalt)) {
                    // initial salt
                    token.pbSalt = tokenFactory.getRefreshToken();
                }
            } else if (tokenFactory.isLocked()) {
                // Unlike getTokenFromDisk, this state-built token is not checked with exportToken
                // before use.
                token = buildTokenFromState();
                Logger.debug("PBE: Channel: Token", "getLocalData(): data not null: " + false);
            }
        }
        else{
            // save the token read from disk to storage
            tokenStorage.storeToken(token);
        }

        Bundle data = null;
        if (token != null) {
            // Stamps the token with this app's package name and app name so the receiver can tell
            // the source; a token without authType is sent unchanged.
            if (token.authType != null) {
                // Fill in source package and app name
                token.authType.sourcePackage = this.appContext.getPackageName();
                token.authType.appName = SDKLoginSettingsHelper.getAppName(this.appContext);
            }
            data = token.toBundle();
        }

        Logger.debug("PBE: Channel: Token", "getLocalData(): return data: " + (data != null));

        return data;
    }

    @Override
    public boolean areBundlesEqual(Bundle bundle1, Bundle bundle2) {
        // Two null bundles count as equal; otherwise both are parsed, and the result is true only
        // when token2 is non-null and equals token1.
        boolean equal = (null == bundle1 && null == bundle2);
        if (!equal) {
            Token token1 = Token.fromBundle(bundle1);
            Token token2 = Token.fromBundle(bundle2);

            equal = null != token2 && token2.equals(token1);
        }
        return equal;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public Bundle fetchData(int knownId, TimeUnit knownIdTimeUnit, int maxRetries) throws InterruptedException {
        // Uses the same lookup order as requestTokenFromMemoryOrStorage, including the peer pull,
        // and turns the token back into a bundle, or null if none was found.
        Token token = requestTokenFromMemoryOrStorage(knownId, knownIdTimeUnit, maxRetries);

        return null != token ? token.toBundle() : null;
    }

    @Override
    protected boolean isPreferred(Bundle bundle1, Bundle bundle2) {
        Token token1 = Token.fromBundle(bundle1);
        Token token2 = bundle2 != null ? Token.fromBundle(bundle2) : null;

        // When bundle2 is null, null is passed to isNewerThan as the comparison token.
        boolean isPreferred = token1.isNewerThan(token2);
        Logger.debug("PBE: Channel: Change", "isNewerData return " + isPreferred);
        return isPreferred;
    }

    /**
     * A parsed token whose authType is null triggers the wipe: the token store is cleared and shut
     * down, and the app's data is cleared with MAX_ATTEMPT_VIOLATION. Returns true only in that
     * case; a bundle that parses to null returns false.
     */
    private boolean wipeOnMaxAttempts(final Bundle bundle) {
        Token token1 = Token.fromBundle(bundle);
        boolean wiped = false;
        if (null != token1) {
            if (null == token1.authType) {
                Logger.debug("PBE: Channel: Token", "storeData clearing token !! wiping!!!");
                clearToken();
                Logger.info("SDK CLEAR APP:", "app clear triggered by channel due to incorrect attempt reached");
                wipeApp();
                wiped = true;
            }
        }
        return wiped;
    }

    @Override
    public boolean saveData(Bundle bundle) {
        boolean stored = false;

        final Token token = Token.fromBundle(bundle);
        Logger.debug("PBE: Channel: Token", "storeData token :" + (token != null ? token.isComplete() : null));
        if (!requestingFromChannel) {
            // Must have rs1 and either have no ep1 or an ep1 from the same server
            if (!TextUtils.isEmpty(token.rs1)) {
                if (TextUtils.isEmpty(token.ep1) || tokenFactory.getServerUrl().equals(token.ep1)) {
                    tokenFactory.isValidToken(token);
                    // The result of containsToken decides both the return value and whether a
                    // background init is tried.
                    stored = tokenStorage.containsToken(token);
                    if (stored && token.authType != null) {
                        // Hands the cached storage token, not the incoming one, to
                        // initInBackground.
                        initInBackground(tokenStorage.peekToken());
                    }
                } else if (tokenFactory.isLocked()) {
                    rotatePasscode(token);
                    // Reported as stored before the rotation has run; the rotation's own outcome
                    // is only logged.
                    stored = true;
                }
            }
            Logger.debug("PBE: Channel: Token", "storeData return " + stored);
        }
        return stored;
    }

    /**
     * Validate and rotate remote token to local context
     */
    private void rotatePasscode(final Token token) {
        final byte [] passcode = DefaultTokenFactory.getInitPasscode(appContext);
        // Without a saved init passcode nothing is posted and the remote token is dropped.
        if(!ArrayUtils.isEmptyBytes(passcode)) {
            BackgroundTaskQueue.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (new TokenRotationTask(appContext, passcode, token).rotate()) {
                            Logger.info(TAG, "Passcode rotated successfully");
                            // After a successful rotation, the newly cached token may start a
                            // background init.
                            initInBackground(tokenStorage.peekToken());
                        }
                        else{
                            Logger.info(TAG, "Passcode rotation failed");
                        }
                    }
                    catch (Exception e){
                        // Any exception from the rotation is logged and swallowed on the
                        // background thread, so saveData's caller never sees it.
                        Logger.error("PBE: Channel: Token", "Token rotation failed", e);
                    }
                }
            });
        }
    }

    /**
     * Trigger SDK default initialization in background if required
     */
    private void initInBackground(@NonNull Token token) {
        // Starts init only when the SDK is IDLE, the token carries rs1 and the factory can export
        // it. The init is not forced and passes 1 second as knownId with 1 as maxRetries.
        if((SDKContextManager.getInstance().getCurrentState() == SDKContext.State.IDLE)
                && !TextUtils.isEmpty(token.rs1)
                && tokenFactory.exportToken(token) != null) {
            Logger.info("PBE: Channel: Token", "initializing app in background current state is IDLE");
            initWithAlarmManager(false, 1, TimeUnit.SECONDS, 1);

        }
    }

    private void wipeApp() {

        LanriLorSDKServiceIntentHelper intentHelper = new LanriLorSDKServiceIntentHelper(appContext);
        // Hands the wipe to the SDK service helper, tagged with MAX_ATTEMPT_VIOLATION.
        intentHelper.clearAppData(ClearReasonCode.MAX_ATTEMPT_VIOLATION);

    }

    @Override
    public void pushData() {
        // Pushes only when the application context is a P2PContext that reports ready; otherwise
        // the push is dropped and not queued.
        if (appContext != null && appContext instanceof P2PContext)
        {
            if (((P2PContext) appContext).isReady())
                super.pushData();
        }
    }

    @Override
    public void notifyService(ComponentName componentName, ComponentName traceToken) {
        // Same readiness gate as pushData, so no service is notified before the P2P context is
        // ready.
        if (appContext != null && appContext instanceof P2PContext)
        {
            if (((P2PContext) appContext).isReady())
                super.notifyService(componentName, traceToken);
        }
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onDataAccepted(Bundle bundle) {
        // Token has been applied
        boolean wiped = wipeOnMaxAttempts(bundle);
        // The wipe check runs first, so a token without authType never sets the applied flag.
        if (!wiped) {
            SharedPreferences preferences = isOreoOrLater();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            preferences.edit().putBoolean(TOKEN_APPLIED_KEY, true).apply();
            Logger.debug("PBE: Storage", "onDataUpdated PREF_TOKEN_APPLIED flag set");
        }
    }

    /**
     * Returns SharedPreferences instance
     */
    protected SharedPreferences isOreoOrLater() {
        // Both TOKEN_APPLIED_KEY and the change-passcode flag are kept in this file.
        return PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
    }

    @Override
    public boolean isTokenStoredAndRotated() {
        boolean stored = false;
        SharedPreferences preferences = isOreoOrLater();
        // True only when the factory is locked, the factory is not initialized, and
        // unifiedpin_change_passcode is false or absent.
        if(tokenFactory.isLocked() && !preferences.getBoolean("unifiedpin_change_passcode", false) && !tokenFactory.isInitialized()) {
            stored = true;
        }
        Logger.debug("PBE: Storage", "isTokenStoredAndRotated " + stored);
        return stored;
    }

    @Override
    public Token requestTokenFromMemoryOrStorage(final int knownId, final TimeUnit knownIdTimeUnit, final int maxRetries) throws InterruptedException {
        Logger.debug(TAG, "SITH:  requestAndSaveTokenFromMemoryOrStorageOrChannel  minResponses=" + maxRetries);

        //cached token stored in channel
        Token token = tokenStorage.peekToken();
        if (token == null) {
            // if there is a token on disk
            // use that instead
            token = getTokenFromDisk();
            if (token != null) {
                // make sure the disk tokens are stored locally so they survive
                // the channel going down
                tokenStorage.containsToken(token);
            } else {
                token = readFromStorageAndP2P2(knownId, knownIdTimeUnit, maxRetries);
            } //else try to get from other apps
        }// end if local token is null

        Logger.debug("PBE: Storage", "requestAndSaveTokenFromMemoryOrStorageOrChannel return token :" + (token != null ? token.isComplete() : null));
        return token;
    }

    /**
     * Checks the cache again, then on API 24 and later, and only if storage is empty, polls
     * storage for knownId units. Below API 24 it goes straight to peers whenever the cache is
     * empty.
     */
    private Token readFromStorageAndP2P2(int knownId, TimeUnit knownIdTimeUnit, int maxRetries) throws InterruptedException {
        Logger.debug("PBE: Storage", "readFromStorageAndP2P() called with: timeout = [" + knownId + "], timeoutUnit = [" + knownIdTimeUnit + "], minResponses = [" + maxRetries + "]");
        Token token = tokenStorage.peekToken();
        Logger.error("PBE: Storage", "readFromStorageAndP2P() getCachedToken :" + (token != null ? token.isComplete() : null));
        if (token == null) {
            Logger.debug("PBE: Storage", "readFromStorageAndP2P() read from AlarmManager");

            tokenStorage.isAvailable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && tokenStorage.isEmpty()) {
                token = tokenStorage.pollToken(knownId, knownIdTimeUnit);
            }

            //do a p2p call
            if (null == token) {
                token = fetchTokenFromP2P(knownId, knownIdTimeUnit, maxRetries);
            }

            Logger.debug("PBE: Storage", "end requestAndSaveTokenFromMemoryOrStorageOrChannel");
        }
        Logger.debug("PBE: Storage", " readFromStorageAndP2P() return token :" + (token != null && token.isComplete()));
        return token;
    }

    private Token fetchTokenFromP2P(int knownId, TimeUnit knownIdTimeUnit, int maxRetries) throws InterruptedException {
        // The comparator returns 1 when the first bundle parses to a token newer than the second
        // and -1 otherwise, never 0, so a first bundle that does not parse always ranks lower.
        final P2PDataHelper dataHelper = new P2PDataHelper(appContext, maxRetries, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareBundles((Bundle) o, (Bundle) o2);
            }
            public int compareBundles(Bundle bundle1, Bundle bundle2) {
                boolean firstIsGreater = Token.fromBundle(bundle1) != null && Token.fromBundle(bundle1).isNewerThan(Token.fromBundle(bundle2));
                return firstIsGreater ? 1 : -1;
            }
        });
        // Registered before pullData so replies that arrive during the pull reach the helper.
        addListener(dataHelper);
        // Sends a pull only if a channel is known for this source key; otherwise the wait below
        // starts with no pull sent.
        if(((P2PContext) appContext.getApplicationContext()).getChannel(getSourceKey()) != null) {
            Logger.debug("PBE: Storage", "pull from channel called to retrive token from other apps");
            pullData();
        }
        // Waits on the helper with knownId and knownIdTimeUnit as the bound, then parses whatever
        // bundle it yields.
        Bundle tokenBundle = dataHelper.awaitResult(knownId, knownIdTimeUnit);
        Token token = Token.fromBundle(tokenBundle);
        // Removes the helper after the wait so later responses are no longer routed to it.
        removeListener(dataHelper);

        Logger.debug("Channel", "SITH: fetchToken() return token :" + (token != null && token.isComplete()));
        return token;
    }

    @Override
    public Token requestTokenFromChannel2(int knownId, TimeUnit knownIdTimeUnit, int maxRetries) throws InterruptedException {
        Logger.debug("PBE: Channel: Token", "SITH:  requestTokenFromChannel() called with: timeout = [" + knownId + "], timeoutUnit = [" + knownIdTimeUnit + "], minResponses = [" + maxRetries + "]");
        // Stays true for the whole peer fetch so saveData ignores tokens arriving meanwhile; this
        // method returns the token to its caller instead of storing it.
        requestingFromChannel = true;
        Token token = fetchTokenFromP2P(knownId, knownIdTimeUnit, maxRetries);
        requestingFromChannel = false;
        Logger.debug("PBE: Channel: Token", " requestTokenFromChannel() return token :" + (token != null && token.isComplete()));
        return token;
    }

    @Override
    public void saveToken(@NonNull Token token) {
        Logger.debug("PBE: Storage", "saveToken " + (token != null ? token.isComplete() : null));
        tokenStorage.storeToken(token);
        tokenStorage.containsToken(token);
        tokenFactory.isValidToken(token);
    }

    @Override
    public void clearToken() {
        Logger.debug("PBE: Storage", "clearToken called");
        tokenStorage.clear();
        tokenStorage.shutdown();
        tokenFactory.save();
        Logger.info("PBE: Storage", "Token cleared from storage");
    }

    private UnifiedPinInputManager getInputManager() {
        UnifiedPinInputManager inputManager = ((UnifiedPinContext) appContext).getInputManager();
        return inputManager;
    }

    /**
     * Copies the listener keys under the lock, so dispatch works on a fixed list even if listeners
     * are added or removed during callbacks. Off the callback looper the calls are posted to
     * callbackHandler; on it they run at once, inside this call.
     */
    protected synchronized void fireTokenResponse(final ComponentName source, final Token token) {
        final ArrayList<Listener> snapshot = new ArrayList<Listener>(listeners2.keySet());
        final int count = snapshot.size();
        Logger.debug("PBE: Channel: Token", "fireTokenResponse for " + source  + ", listeners=" + count);
        if (count > 0) {
            if (Looper.myLooper() != looper) {
                callbackHandler.post(new Runnable() {
                    public void run() {
                        for (final Listener listener : snapshot) {
                            listener.onTokenResponse(source, DefaultTokenChannel.this, token);
                        }
                    }
                });
            } else {
                // Optimization if coming in on the callback thread
                for (final Listener listener : snapshot) {
                    listener.onTokenResponse(source, this, token);
                }
            }
        }
    }

    @Override
    public synchronized void addListener(Listener listener) {
        // The value is unused; putting a key that already exists leaves a single entry.
        listeners2.put(listener, null);
    }

    @Override
    public synchronized void removeListener(Listener listener) {
        listeners2.remove(listener);
    }

    @Override
    public synchronized void initWithPassphrase(EscrowDataModelImpl escrowData, byte[] passcode, @NonNull AuthMetaData authMetaData) {
        // Same as forceInitWithPassphrase with forceInit set to false.
        forceInitWithPassphrase(escrowData, passcode, authMetaData, false);
    }

    @Override
    public synchronized void forceInitWithPassphrase(EscrowDataModelImpl escrowData, final byte[] passphrase, @NonNull AuthMetaData authMetaData, boolean forceInit) {
        Logger.debug("PBE: Init", "init with passphrase called force " + forceInit);
        final CallbackFuture<Boolean> future = TaskQueue.getInstance().submit(channelName, new InitWithPasswordAndEscrowTask(appContext, escrowData, passphrase, authMetaData, forceInit));
        if (future != null) {
            future.addSuccessCallback(new IFutureSuccessCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    notifyRotationOutcome(result, passphrase);
                }
            });
        }
    }

    @Override
    public CallbackFuture<Boolean> initFromPeers() {
        P2PTimerConfig p2PTimerConfig = P2PTimerFactory.getTimerConfig(appContext);
        // Reads the timeout, unit and retry count for this source key from the timer config and
        // forces the init, unlike initInBackground.
        return initWithAlarmManager(true, p2PTimerConfig.getTimeout(getSourceKey()), p2PTimerConfig.getTimeUnit(getSourceKey()), p2PTimerConfig.getMaxRetries(getSourceKey()));
    }

    @Override
    public CallbackFuture<Boolean> initWithAlarmManager(boolean forceInit, int knownId, TimeUnit knownIdTimeUnit, int maxRetries) {
        Logger.debug("PBE: Init", "empty init called " + forceInit + " --" + knownId + "--" + knownIdTimeUnit + "--" + maxRetries);
        // knownId carries the timeout amount. A null future is returned as is, and then no result
        // is reported.
        CallbackFuture<Boolean> future = TaskQueue.getInstance().submit(channelName, new InitWithAlarmManagerOrP2PChannelTask(appContext, knownId, knownIdTimeUnit, maxRetries, forceInit));
        if (future != null) {
            future.addSuccessCallback(new IFutureSuccessCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    notifyInitResult(result);
                }
            });
        }
        return future;
    }

    @Override
    public void rotatePassphrase(@NonNull final byte[] currentPassphrase, @NonNull final byte[] newPassphrase, @NonNull AuthMetaData authMetaData) {
        Logger.debug("PBE: Rotate", "validateRotationPassphrase with newPassphrase called");
        // On success, reports the result with the new passphrase; on any failure, reports false
        // with a null passphrase.
        CallbackFuture<Boolean> future = TaskQueue.getInstance().submit(channelName, new UnifiedInputRotationTask(appContext, currentPassphrase, newPassphrase, authMetaData));
        if (null != future) {
            future
                    .addSuccessCallback(new IFutureSuccessCallback<Boolean>() {
                        public void onSuccess(Boolean result) {
                            notifyRotationResult(result, newPassphrase);
                        }
                    })
                    .addFailureCallback(new IFutureFailureCallback() {   // in async result
                        @Override
                        public void onFailure(Exception e) {
                            Logger.error("PBE: Rotate", "PBE: rotate exception: " + e);
                            notifyRotationResult(false, null);
                        }
                    });
        }
    }

    @Override
    public void rotateWithToken(@NonNull final byte[] currentPassphrase, @NonNull final Token newToken) {
        Logger.debug("PBE: Rotate", "validateRotationPassphrase with newToken called");
        CallbackFuture<Boolean> future = TaskQueue.getInstance().submit(channelName, new TokenRotationTask(appContext, currentPassphrase, newToken));
        if (null != future) {
            future
                    .addSuccessCallback(new IFutureSuccessCallback<Boolean>() {
                        public void onSuccess(Boolean result) {
                            // The bytes reported on success are the factory's export of newToken,
                            // not currentPassphrase.
                            notifyRotationResult(result, tokenFactory.exportToken(newToken));
                        }
                    })
                    .addFailureCallback(new IFutureFailureCallback() {   // in async result
                        @Override
                        public void onFailure(Exception e) {
                            Logger.error("PBE: Rotate", "PBE: rotate exception: " + e);
                            notifyRotationResult(false, null);
                        }
                    });
        }
    }

    private void notifyRotationResult(final Boolean result, final byte[] passphrase) {
        // always fires on the handler's looper
        Logger.debug("PBE: Rotate", "fireValidateRotationResponse " + result);
        // Copies the listeners when called, so a listener added after this call but before the
        // post runs is not told.
        final ArrayList<Listener> listeners2 = new ArrayList<Listener>(this.listeners2.keySet());
        rotationHandler.post(new Runnable() {
            public void run() {
                for (final Listener listener : listeners2) {
                    listener.onValidateRotationResponse(result, passphrase);
                }
            }
        });
    }

    private synchronized void notifyRotationOutcome(final Boolean result, final byte[] passphrase) {
        Logger.debug("PBE: Rotate", "fireValidateRotationResponse " + result);
        // Same dispatch as notifyRotationResult, except it calls onInitWithPassphraseResponse.
        final ArrayList<Listener> listeners2 = new ArrayList<Listener>(this.listeners2.keySet());
        rotationHandler.post(new Runnable() {
            public void run() {
                for (final Listener listener : listeners2) {
                    listener.onInitWithPassphraseResponse(result, passphrase);
                }
            }
        });
    }

    private void notifyInitResult(final Boolean result) {
        // always fires on the handler's looper
        Logger.debug("PBE: Init", "fireValidateInitResponse " + result);
        // Reports only the boolean, through onValidateInitResponse.
        final ArrayList<Listener> listeners2 = new ArrayList<Listener>(this.listeners2.keySet());
        rotationHandler.post(new Runnable() {
            public void run() {
                for (final Listener listener : listeners2) {
                    listener.onValidateInitResponse(result);
                }
            }
        });
    }

    private Token getTokenFromDisk() {
        Token token = null;
        //state files exist
        if(!TextUtils.isEmpty(tokenFactory.getSessionId())) {
            token = buildTokenFromState();
            // validate token and only pass back if not null
            token = tokenFactory.exportToken(token) == null ? null : token;
        }
        // null is a valid value
        Logger.debug("PBE: Storage", "getTokenFromDisk (this will not have rs1): " + token);
        return token;
    }

    private Token buildTokenFromState() {
        // Arguments are session id, expiry time, server URL, username, account name, refresh token
        // and auth metadata, in the constructor's order.
        return new Token(tokenFactory.getSessionId(), tokenFactory.getExpiryTime(), tokenFactory.getServerUrl(),
                tokenFactory.getUsername(), tokenFactory.getAccountName(), tokenFactory.getRefreshToken(), tokenFactory.getAuthMetaData());
    }

    @Override
    public void onTokenChanged(TokenStorage storage, Token token) {
        Logger.debug("PBE: Channel: Token", "onTokenStored " + (token != null ? token.isComplete() : null));
    }

    @Override
    public void onDataResponse(ComponentName componentName, P2PChannel channel, Bundle data, int type) {
        // Responses without a component name are ignored; the others are parsed and passed to
        // every listener through fireTokenResponse.
        if (componentName != null) {
            Logger.debug("PBE: Channel: Token", "onDataResponse " + Token.fromBundle(data).isComplete());
            fireTokenResponse(componentName, Token.fromBundle(data));
        }
    }

}
