/*
 * Each command intent targets the service named getPackageName() + INTENT_SERVICE_SUFFIX and tells
 * it what to do through a MESSAGE_TYPE_KEY value. clearAppData adds flags and a reason code.
 * sendOgUpdateStatus sends the message type alone. lockSso chooses its route from the shared
 * SDKContext state: the session manager handles any non-idle state, and the token channel handles
 * the idle one. The token route needs a context that is both a UnifiedPinContext and a P2PContext,
 * and a worker thread.
 */
package com.lanrilor.sdk;

import static com.lanrilor.sdk.LanriLorSDKConstants.CLEAR_APP_DATA_KEY;
import static com.lanrilor.sdk.LanriLorSDKConstants.CLEAR_APP_LOG_PREFIX;
import static com.lanrilor.sdk.LanriLorSDKConstants.CLEAR_APP_REQUEST_CODE_KEY;
import static com.lanrilor.sdk.LanriLorSDKConstants.INTENT_SERVICE_SUFFIX;
import static com.lanrilor.sdk.LanriLorSDKConstants.IS_LOCAL_BROADCAST_KEY;
import static com.lanrilor.sdk.LanriLorSDKConstants.MESSAGE_TYPE_KEY;
import static com.lanrilor.sdk.LanriLorSDKConstants.NEED_CLEAR_APPDATA_KEY;
import static com.lanrilor.sdk.LanriLorSDKConstants.OG_UPDATE_STATUS_KEY;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import app.notify.DefaultTokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.timeout.SDKSessionManagerInternal;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.util.Logger;

import java.util.concurrent.TimeUnit;

/**
 * Sends messages to this app's own LanriLorSDKIntentService and locks the SSO session.
 */
public class LanriLorSDKServiceIntentHelper {
    private static final String TAG = "LanriLorSDKServiceIntentHelper";

    /**
     * Supplies the package name used to address the service and starts it.
     */
    private final Context context;

    public LanriLorSDKServiceIntentHelper(Context context) {
        this.context = context;
    }
    
    /**
     * Returns this so calls can be chained. The receiving service tells this request apart by
     * CLEAR_APP_DATA_KEY and reads the reason from CLEAR_APP_REQUEST_CODE_KEY.
     */
    public LanriLorSDKServiceIntentHelper clearAppData(ClearReasonCode clearReasonCode) {
        Logger.debug(CLEAR_APP_LOG_PREFIX,"sending intent to service to clear app data");
        Intent intent = new Intent();
        intent.setClassName(this.context, context.getPackageName() + INTENT_SERVICE_SUFFIX);
        intent.putExtra(MESSAGE_TYPE_KEY, CLEAR_APP_DATA_KEY);
        intent.putExtra(IS_LOCAL_BROADCAST_KEY, true);
        intent.putExtra(NEED_CLEAR_APPDATA_KEY, true);
        intent.putExtra(CLEAR_APP_REQUEST_CODE_KEY, clearReasonCode);
				// On API 26 and later the class-named intent is started directly. Earlier versions
				// enqueue it through startIntentService. By platform rule, a service started with
				// startForegroundService must call startForeground shortly after, or the system
				// stops it.
				if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
					context.startService(intent);
				}else{
					startIntentService(intent);
				}

        return this;
    }
    
    public void sendOgUpdateStatus() {
               // The intent names no class. startIntentService supplies the target service by
               // name.
               Intent otherAppIntent = new Intent();
        otherAppIntent.putExtra(MESSAGE_TYPE_KEY, OG_UPDATE_STATUS_KEY);

				startIntentService(otherAppIntent);

    }

    private void startIntentService(Intent intent) {
        // Enqueues the intent for the service whose name is this app's package name plus
        // INTENT_SERVICE_SUFFIX.
        LanriLorSDKBaseIntentService.enqueueServiceByName(context, intent, context.getPackageName() + LanriLorSDKConstants.INTENT_SERVICE_SUFFIX);
    }

		@Deprecated
    public static void clearAllData(@NonNull final Context context) {

				// Clearing is delegated to the clear action of the shared SDKContext.
				SDKContext sdkContext = SDKContextManager.getInstance();
				sdkContext.getClearAction().clearAll();

    }

    /**
     * Clear Sso states and lock the app by its internal manager or through token
     * @param context there should have {@link UnifiedPinContext} built in
     */
    @WorkerThread
    public static void lockSso(final Context context) {
        SDKContext sdkContext = SDKContextManager.getInstance();
        SDKContext.State state = sdkContext.getState();
        // In any state other than IDLE, the session manager treats the lock as an authentication
        // timeout, and the method returns. Only in IDLE does the lock go through the stored token.
        if (state != SDKContext.State.IDLE) {
            Logger.debug("PBE: Channel: Token", "lock sso by internal manager");
            SDKSessionManagerInternal.getInstance(context).handleAuthenticationTimeOut();
            return;
        }
        Logger.debug("PBE: Channel: Token", "lock sso by token retrieve");
        lockSsoByToken(context);

    }

    /**
     * Lock session of its own App if the context is the {@link UnifiedPinContext} type, also
     * context handle by {@link P2PContext}
     * @param context Token Context
     */
    private static void lockSsoByToken(final Context context) {
        Token token = null;
        // fetchLocalData blocks for up to 2 seconds, so this path runs only off the main thread
        // and only for a UnifiedPinContext. In any other case nothing is locked. The instanceof
        // test also rules out null.
        if (context != null && context instanceof UnifiedPinContext && Looper.myLooper() != Looper.getMainLooper()) {
            Bundle bundle = null;
            try {
                bundle = ((UnifiedPinContext) context).getTokenChannel()
                        .fetchLocalData(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.debug("PBE: Channel: Token", "unable to get local token for lock sso");
            }
            if (bundle != null) {
                token = Token.fromBundle(bundle);
                // Only a token whose auth type says the user is authenticated is changed. An
                // already locked token is neither stored again nor pushed.
                if (token != null && token.authType != null) {
                    if (token.authType.isUserAuthenticated) {
                        token.authType.isUserAuthenticated = false;
                        // Stamps the changed token with the current UTC time in milliseconds as
                        // its version before it is stored.
                        token.version = Token.currentTimeMillisUtc();
                        ((UnifiedPinContext) context).getTokenChannel().storeToken(token);
                        // The context is cast to P2PContext here without a check. The channel id
                        // comes from DefaultTokenChannel.buildChannelId. If no channel is found,
                        // the lock is stored only locally and not pushed.
                        P2PChannel channel = ((P2PContext)context).getChannel(DefaultTokenChannel.buildChannelId(context));
                        if (channel != null) {
                            channel.pushData();
                        }
                        Logger.debug("PBE: Channel: Token", "lock session and pushed");
                    }
                }
            }
        }
    }
}
