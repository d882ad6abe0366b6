/*
 * Before authentication, when unified PIN and token sharing are both enabled, tries to get a
 * shared token from another app over the token channel. requestToken runs the request on
 * DefaultTaskQueue using the channel's timeout, time unit and retry count from the P2P timer
 * config. handleTokenResult then decides what happens next. A non-null token without rs1 makes
 * launchAppInit ask the details collector for another app's init UI, and onDetailsCollected
 * requests the token again. A null token, or one that has rs1, is saved if present, and the chain
 * proceeds.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.chain.ManagedAppChain;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;
import com.lanrilor.sdk.p2p.P2PTimerConfig;
import com.lanrilor.sdk.p2p.P2PTimerFactory;
import com.lanrilor.sdk.p2p.SDKP2PContext;
import com.lanrilor.task.DefaultTaskQueue;
import com.lanrilor.task.IFutureSuccessCallback;
import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;

public class RequestTokenHandler extends UiDetailsBase {
    /**
     * Taken from whichever settings object the constructor receives; it is cast to
     * UnifiedPinContext when the token channel and storage are used.
     */
    private Context context;

    public RequestTokenHandler(UiDetailsBase.DetailsCollector callback,  ManagedAppChain.SDKContextDataCollector uiDataCollector) {
        super(callback);
        this.context = uiDataCollector.getContext();
    }

    /** The same, for the chains whose host hands its settings as AwSdkContextManager.SdkInitSettings (LoginSplashChain). */
    public RequestTokenHandler(UiDetailsBase.DetailsCollector callback, AwSdkContextManager.SdkInitSettings initSettings) {
        super(callback);
        this.context = initSettings.getContext();
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        // All three conditions must hold; an authenticated model or a disabled feature passes
        // straight through.
        if (!dataModel.isAuthenticated() && dataModel.isUnifiedPinEnabled() && dataModel.isTokenSharingEnabled()) {
            Logger.d("PBE: Channel: Change", "SITH: PBE: Channel: Changerequest token to check if there is an token exists");
            // The unified-pin channels are registered ahead of the first token request, which uses
            // the token channel.
            SDKP2PContext.registerUnifiedPinChannels(context);
            requestToken();
        } else {
            proceed(dataModel);
        }
    }



    private void requestToken() {
        DefaultTaskQueue.submit(new Callable<Token>() {
            @Override
            public Token call() throws Exception {
                return fetchToken();
            }

            private Token fetchToken() throws Exception {
                TokenChannel tokenChannel = ((UnifiedPinContext) context).getTokenChannel();
                P2PTimerConfig timerConfig = P2PTimerFactory.getTimerConfig(context);
                String channelName = tokenChannel.getChannelName();

                // Timeout, unit and retries are looked up by the channel's own name, so each
                // channel can have its own timing.
                Token token = tokenChannel.requestTokenFromMemoryOrStorage(timerConfig.getTimeout(channelName), timerConfig.getTimeUnit(channelName), timerConfig.getMaxRetries(channelName));
                return token;
            }
        }).addSuccessCallback(new IFutureSuccessCallback<Token>() {
            @Override
            public void onSuccess(Token token) {
                handleTokenResult(token);
            }
        });
    }

    private void launchAppInit(Token token) {
        // The authentication type comes from login settings built from the received token and the
        // current SDK configuration.
        int loginSettingsType = SDKLoginSettingsHelper.getInstance(token, SDKContextManager.getInstance().getSDKConfiguration(), context)
                .getAuthenticationType();
        Logger.d("PBE: Channel: Change", "SITH: PBE: start other app init activity for getting the full token");
        // Type 1 requests details with code 9; any other type uses code 8. Both pass the token's
        // authType.
        if (loginSettingsType == 1) {
            detailsCollector.collectDetails(9, this, token.authType);
        } else {
            detailsCollector.collectDetails(8, this, token.authType);
        }
    }

    @Override
    public void onDetailsCollected() {
        // After the other app's UI completes, the whole timed request runs again, so the loop
        // continues until a token with rs1 or no token comes back.
        requestToken();
    }

    private void handleTokenResult(Token token) {
        Logger.d("PBE: Channel: Change", "PBE: handleTokenResult: token result:  " + (token != null ? token.isComplete(): null));
        // A non-null token whose rs1 is null or empty counts as incomplete and triggers the other
        // app's init instead of proceeding.
        if (token != null && TextUtils.isEmpty(token.rs1)) {
            Logger.d("PBE: Channel: Change", "handleTokenResult: get a token without rs1, app will trigger other app's UI for init");
            launchAppInit(token);
        } else {
            // The token is saved only when the context can store tokens and a token actually
            // arrived; a null token proceeds without saving.
            if (context != null && context instanceof UnifiedPinContext) {
                if (token != null) {
                    ((UnifiedPinContext) context).getTokenStorage().saveToken(token);
                }
            }
            Logger.d("PBE: Channel: Change", "SITH: PBE: handleTokenResult token is null. " + (token == null));
            proceed(dataModel);
        }
    }
}
