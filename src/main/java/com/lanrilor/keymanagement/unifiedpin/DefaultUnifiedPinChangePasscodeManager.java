/*
 * Shares passcode-change data with peer apps over a P2P channel and starts a passcode rotation
 * when a peer's token points at a different server URL. Incoming data flows through onChannelData,
 * which reads the local token bundle from the unified PIN manager, compares server URLs in
 * isNewerData and hands newer data to storeData. storeData sets a rotate flag in the SDK shared
 * preferences, then rotatePasscodeInBackground asks the manager to store the token and blocks
 * until the manager's listener callback arrives or 60 seconds pass. The flag is cleared only when
 * that callback reports success.
 */
package com.lanrilor.keymanagement.unifiedpin;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.analytics.SDKMixPanelEvent;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinChangePasscodeManager;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinManager;
import com.lanrilor.keymanagement.unifiedpin.token.DefaultTokenKeyManager;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.p2p.AbstractP2PChannel;
import com.lanrilor.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DefaultUnifiedPinChangePasscodeManager extends AbstractP2PChannel implements
        UnifiedPinChangePasscodeManager {

    private final UnifiedPinContext unifiedPinContext;
    private Context context;

    public DefaultUnifiedPinChangePasscodeManager(Context context, Looper looper) {
        super(context, looper);
        this.context = context;
        this.unifiedPinContext = (UnifiedPinContext) context.getApplicationContext();
    }

    public static final String getChangePasscodeKey(Context context) {
        String baseUrl = getSettingsPreferences(context).getString("host", "").toLowerCase();
        if (!baseUrl.startsWith("http") && !baseUrl.startsWith("https")) {
            baseUrl = "https://" + baseUrl;
        }

        String hostname = TextUtils.isEmpty(baseUrl) ? "" : Uri.parse(baseUrl).getHost();
        return hostname + getSettingsPreferences(context).getString("groupId", "") +
                "unifiedpin_change_passcode";
    }

    /**
     * Blocks the calling thread for up to 60 seconds while the manager rotates to the given token.
     * It does nothing when the token is null or has no refresh token.
     */
    private void rotatePasscodeInBackground(Token token) {
        Logger.debug("PBE: Rotate", "rotateInBackgroundWhileAppRunning token " + (token != null ? token.isValid() : null));
        if (token == null || TextUtils.isEmpty(token.refreshToken)) {
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        // The manager's storeToken reports its outcome through onChangeFailed via
        // fireValidateRotationResponse, so that is the only callback this listener acts on.
        final UnifiedPinManager.Listener tempListener = new UnifiedPinManager.Listener() {
            @Override
            public void onManagerBound(ComponentName remoteClient, UnifiedPinManager manager, Token token) {

            }

            @Override
            public void onStateChanged(boolean success) {

            }

            @Override
            public void onChangeResult(boolean success, String encToken) {

            }

            @Override
            public void onChangeFailed(boolean success, String status) {
                ((UnifiedPinContext) context).getUnifiedPinManager().removeListener(this);
                Logger.debug("PBE: Rotate", "background onValidateRotationResponse completed " + success);
                SDKMixPanelEvent sdkMixPanelEvent = new SDKMixPanelEvent("Rotation Channel End");
                sdkMixPanelEvent.addProperty("Status", success).track();
                // On failure the rotate flag stays true, so the rotation remains marked as
                // pending.
                if (success) {
                    setRotateFlag(false);
                }
                latch.countDown();
            }
        };

        ((UnifiedPinContext) context).getUnifiedPinManager().addListener(tempListener);
        // The passcode held by the token key manager is used as the old encrypted token when
        // present. Otherwise the incoming token is serialized and used in its place.
        String oldPasscode = DefaultTokenKeyManager.getPasscodeFromContext(context);
        if (!TextUtils.isEmpty(oldPasscode)) {
            Logger.debug("PBE: Rotate", "Starting background rotation oldPasscode using InitSettings " );
            ((UnifiedPinContext) context).getUnifiedPinManager().storeToken(oldPasscode, token);
        } else {
            String oldTokenKey = ((UnifiedPinContext) context).getTokenKeyManager().serializeToken(token);
            Logger.debug("PBE: Rotate", "Starting background rotation oldPasscode using token from channel oldTokenKey: " + !TextUtils.isEmpty(oldTokenKey));
            ((UnifiedPinContext) context).getUnifiedPinManager().storeToken(oldTokenKey, token);
        }
        try {
            // await returns false on timeout. The method then returns with the flag still set.
            if (!latch.await(60, TimeUnit.SECONDS)) {
                Logger.error("PBE: Rotate", "could not set flag for rotate - timeout");
            }
        } catch (InterruptedException e) {
            Logger.info("PBE: Rotate", "could not set flag for rotate", e);
        }
    }

    /**
     * Any exception from the manager is logged and turned into a null result, so callers see "no
     * local data" instead of an error.
     */
    private Bundle readLocalData(int timeout, TimeUnit timeoutUnit) {
        UnifiedPinContext unifiedPinContext = (UnifiedPinContext) context;

        Bundle data;
        try {
            data = unifiedPinContext.getUnifiedPinManager().getLocalData(timeout, timeoutUnit);
        } catch (Exception e) {
            Logger.debug("PBE: Channel: Change", "error " + e.getMessage());
            data = null;
        }
        return data;
    }

    @Override
    @Nullable
    public Bundle getLocalData(int timeout, TimeUnit timeoutUnit) {
        Logger.debug("PBE: Channel: Change", "Change channel getLocalData read value from AM");
        return readLocalData(timeout, timeoutUnit);
    }

    /**
     * This channel never supplies remote data and always returns null.
     */
    @Override
    public Bundle getRemoteData(int maxWaitTime, TimeUnit timeoutUnit, int minRespones) {
        return null;
    }

    @Override
    public String getChannelKey() {
        return getChangePasscodeKey(context);
    }

    /**
     * Writes the flag under "unifiedPinRotateKey" with a synchronous commit, so the value is on
     * disk before rotation begins.
     */
    @SuppressLint("CommitPrefEdits")
    public void setRotateFlag(boolean flag) {
        Logger.debug("PBE: Storage", "setFlagForRotate " + flag);
        SharedPreferences prefs = SDKContextManager.getSDKContext().getSharedPreferences();
        prefs.edit().putBoolean("unifiedPinRotateKey", flag).commit();
    }

    /**
     * Returns true only when the incoming data is newer and storeData accepted it. If reading
     * local data fails, oldData stays null, so any token with a server URL counts as newer.
     */
    @Override
    public boolean onChannelData(ComponentName remoteComponent, Bundle newData) {

        Bundle oldData = null;
        try {
            oldData = getLocalData(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.warn("DefaultUnifiedPinChangePasscodeManager", "interrupted trying to fetch existing data", e);
        }
        Logger.debug("PBE: Channel: Change", "received newData from " + remoteComponent);
        boolean storeOk = false;
        if (isNewerData(newData, oldData)) {
            Logger.debug("PBE: Channel: Change", "data is newer try storeData");
            storeOk = storeData(newData);
        } else {
            Logger.debug("PBE: Channel: Change", "data is same no action");
        }
        return storeOk;
    }

    /**
     * Returns false only for a null bundle. Any other bundle returns true, whether or not a
     * rotation was started.
     */
    @Override
    public boolean storeData(Bundle data) {
        if (data == null) {
            return false;
        } else {
            final Token newToken = Token.fromBundle(data);
            String key = unifiedPinContext.getTokenKeyManager().getServerUrl();
            boolean serverUrlNeedsUpdate = !key.equals(newToken.serverUrl);
            // Also rotates when no server URL is stored yet but the new token carries a refresh
            // token. For example, stored URL "" and a new token with refresh token "r" both pass
            // this check.
            boolean anotherServerUrlCondition = (TextUtils.isEmpty(key) && !TextUtils.isEmpty(newToken.refreshToken));
            boolean needToUpdateServerUrl = serverUrlNeedsUpdate || anotherServerUrlCondition;

            if (needToUpdateServerUrl) {
                new SDKMixPanelEvent("Rotation Channel Start").track();
                setRotateFlag(true);
                rotatePasscodeInBackground(newToken);
            }
            return true;
        }
    }

    /**
     * Data is newer only when the new token has a non-empty server URL that differs from the old
     * token's. A missing old token counts as a null URL, so any non-empty URL wins.
     */
    @Override
    protected boolean isNewerData(Bundle newData, Bundle oldData) {

        Token newToken = Token.fromBundle(newData);
        final Token oldToken = Token.fromBundle(oldData);
        Logger.debug("PBE: Channel: Change", "oldToken is " + (oldToken != null));
        String oldTokenKey = oldToken != null ? oldToken.serverUrl : null;
        if (newToken != null && !TextUtils.isEmpty(newToken.serverUrl) && !newToken.serverUrl.equals(oldTokenKey)) {
            return true;
        } else {
            Logger.error("PBE: Channel: Change", "newToken on change received is null");
            return false;
        }
    }
}
