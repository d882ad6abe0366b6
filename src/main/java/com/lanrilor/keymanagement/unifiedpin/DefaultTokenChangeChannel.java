/*
 * Receives token-change data from peers and, when the incoming token names a different server than
 * the local token factory, sets a persistent "rotation in progress" flag and rotates the passcode
 * through the app's token channel. saveData decides whether to rotate. rotateInBackground
 * registers a one-shot listener, starts the rotation, then blocks the calling thread for up to
 * sixty seconds until the listener reports completion. isPreferred filters incoming bundles by
 * server URL. Local reads go through the token channel, and the source key is built from the
 * stored peer host and group ID.
 */
package com.lanrilor.keymanagement.unifiedpin;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChangeChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.DefaultTokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.p2p.AbstractP2PChannel;
import com.lanrilor.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DefaultTokenChangeChannel extends AbstractP2PChannel implements TokenChangeChannel {
    private static final String LOG_TAG = "PBE: Channel: Change";
    public static final String TAG = "DefaultTokenChangeChannel";
    private static final String CHANNEL_NAME = "DefaultTokenChangeChannel";

    public static final String ROTATE_KEY_PREF = "unifiedPinRotateKey";

    private Context context;
    /**
     * Cast from the application context, so the constructor throws ClassCastException when the
     * application does not implement UnifiedPinContext.
     */
    private final UnifiedPinContext unifiedPinContext;

    @Override
    public String getChannelName() {
        return TAG;
    }

    public DefaultTokenChangeChannel(Context context, Looper looper) {
        super(context, looper);
        this.context = context;
        unifiedPinContext = (UnifiedPinContext) context.getApplicationContext();
    }

    @Override
    public boolean saveData(Bundle data) {
        boolean result = false;
        if (data != null) {
            Token token = Token.fromBundle(data);
            String serverUrl = unifiedPinContext.getTokenFactory().getServerUrl();
            // Rotation is triggered when the URLs differ, or when the local URL is empty but the
            // token carries a key; for example, local "" and token "" with a non-empty key still
            // rotates. Only then is true returned.
            if (!serverUrl.equals(token.serverUrl)
                    || (TextUtils.isEmpty(serverUrl) && !TextUtils.isEmpty(token.key))) {
                // Written before rotation starts and left true unless onRotationComplete later
                // reports a restored rotation.
                setRotateFlag(true);
                rotateInBackground(token);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    private void rotateInBackground(Token token) {
        Logger.debug("PBE: Rotate", "rotateInBackgroundWhileAppRunning token " + (token != null ? token.isComplete() : null));
        // With a null token or empty key nothing runs and nothing waits, so the flag set by
        // saveData stays true.
        if (token != null && !TextUtils.isEmpty(token.key)) {
            final CountDownLatch latch = new CountDownLatch(1);
            ((UnifiedPinContext) context).getTokenChannel().addListener(new TokenChannel.Listener() {
                @Override
                public void onPasscodeReceived(boolean connected, byte[] passcode) {

                }

                @Override
                public void onRotationComplete(boolean restored, byte[] passcode) {
                    ((UnifiedPinContext) context).getTokenChannel().removeListener(this);
                    Logger.debug("PBE: Rotate", "background onRotationComplete completed " + restored);
                    // An unrestored rotation keeps the flag set.
                    if (restored) {
                        setRotateFlag(false);
                    }
                    latch.countDown();
                }

                @Override
                public void onTierChanged(boolean isTier) {
                    // not required
                }

                @Override
                public void onTokenChanged(TokenChannel source, Token oldToken, Token newToken) {
                    // not required
                }

                @Override
                public void onTokenRegistered(ComponentName remoteSDKProcess, TokenChannel source, Token registeredPortalToken) {
                    // not required
                }
            });

            // The init passcode is preferred as the old secret; only when it is null is the key
            // derived from the incoming token used instead.
            byte[] oldPasscode = DefaultTokenFactory.getInitPasscode(context);
            if (oldPasscode != null) {
                Logger.debug("PBE: Rotate", "Starting background rotation oldPasscode using InitSettings ");
                ((UnifiedPinContext) context).getTokenChannel().rotate(oldPasscode, token);
            } else {
                byte[] oldTokenKey = ((UnifiedPinContext) context).getTokenFactory().getTokenKey(token);
                Logger.debug("PBE: Rotate", "Starting background rotation oldPasscode using token from channel oldTokenKey: " + (oldTokenKey != null));
                ((UnifiedPinContext) context).getTokenChannel().rotate(oldTokenKey, token);
            }

            try {
                // A timeout or interrupt is only logged; the listener stays registered and the
                // flag keeps its value until onRotationComplete runs.
                if (!latch.await(60L, TimeUnit.SECONDS)) {
                    Logger.error("PBE: Rotate", "could not set flag for rotate - timeout");
                }
            } catch (InterruptedException ex) {
                Logger.error("PBE: Rotate", "could not set flag for rotate", ex);
            }
        }
    }

    @Override
    public String getSourceKey() {
        return getChangePasscodeUrl(context);
    }

    @Override
    protected boolean isPreferred(Bundle newData, Bundle oldData) {
        boolean succeed = true;
        final Token newToken = Token.fromBundle(newData);
        final Token oldToken = Token.fromBundle(oldData);
        Logger.debug(LOG_TAG, "oldToken is " + (oldToken != null));
        final String oldUrl = oldToken != null ? oldToken.serverUrl : null;
        // Rejects a missing new token, an empty URL, or an unchanged URL; old "a" and new "a"
        // gives false. The log text mentions null in every one of these cases.
        if (newToken == null || TextUtils.isEmpty(newToken.serverUrl) || newToken.serverUrl.equals(oldUrl)) {
            Logger.error(LOG_TAG, "newToken on change received is null");
            succeed = false;
        }
        return succeed;
    }

    @Nullable
    @Override
    public Bundle fetchLocalData(int timeout, TimeUnit timeUnit) throws InterruptedException {
        Logger.debug(LOG_TAG, "Change channel getLocalData read value from AM");
        return readLocalData(timeout, timeUnit);
    }

    @Override
    public Bundle fetchData(int i, TimeUnit timeUnit, int n) throws InterruptedException {
        // This channel supplies no remote data, so every call returns null.
        return null;
    }

    /**
     * Any exception from the token channel is logged and turned into a null result.
     */
    private Bundle readLocalData(int timeout, TimeUnit timeUnit) {
        UnifiedPinContext unifiedPinContext = (UnifiedPinContext) context;
        Bundle result = null;
        try {
            result = unifiedPinContext.getTokenChannel().getLocalData(timeout, timeUnit);
        } catch (Exception ex) {
            Logger.debug(LOG_TAG, "error " + ex.getMessage());
        }
        return result;
    }

    /**
     * Sets the flag that indicates a rotation is in progress.
     */
    @SuppressLint("CommitPrefEdits")
    public void setRotateFlag(boolean isSet) {
        Logger.debug("PBE: Storage", "setFlagForRotate " + isSet);
        // always synchronously
        SDKContextManager.getInstance().getSharedPreferences().edit().putBoolean(ROTATE_KEY_PREF, isSet).commit();
    }


    public static final String getChangePasscodeUrl(Context context) {
        String host = getP2PPreferences(context).getString("host", "").toLowerCase();
        // A host already starting with "http" keeps its scheme, so Uri.parse can still extract the
        // bare host name.
        if (!host.startsWith("http") && !host.startsWith("https")) {
            host = "https://" + host;
        }

        host = TextUtils.isEmpty(host) ? "" : Uri.parse(host).getHost();
        return host + getP2PPreferences(context).getString("groupId", "") + "unifiedpin_change_passcode";
    }
}
