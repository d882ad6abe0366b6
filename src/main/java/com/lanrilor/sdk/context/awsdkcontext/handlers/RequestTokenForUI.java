/*
 * Looks for an existing token on the peer channel before the chain goes on. Only an uninitialized
 * app whose setup is incomplete, with authentication and passcode sharing both enabled, registers
 * the channel and fetches a token on the TaskQueue. The result either passes the inherited model
 * on or asks the details collector to open the source app's init screen; nothing is stored here.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.ManagedAppChain;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;
import com.lanrilor.sdk.p2p.SDKP2PContext;
import com.lanrilor.task.IFutureSuccessCallback;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RequestTokenForUI extends UiDetailsBase {

    /**
     * Cast to UnifiedPinContext for the token fetch, so it must implement that interface whenever
     * the fetch runs.
     */
    private Context context;

    public RequestTokenForUI(UiDetailsBase.DetailsCollector uiHandler,
                             ManagedAppChain.SDKContextDataCollector dataCollector) {
        super(uiHandler);
        this.context = dataCollector.getContext();
    }

    private void launchInitActivity(final Token token) {

        int loginOptions = SDKLoginSettingsHelper.getLoginSettings(token,
                SDKContextManager.getSDKContext().getProfile(), context).getLoginOptions();

        Logger.info("PBE: Channel: Change", "PBE: start other app init activity for getting the full token");

        // Same mapping as the rotation handler: login options 1 selects details request 9, and any
        // other value selects 8, with the token's source app passed along.
        if (loginOptions == 1) {
            detailsCollector.requestDetails(9, this, token.sourceApp);
        } else {
            detailsCollector.requestDetails(8, this, token.sourceApp);
        }
    }

    private void requestTokenAsync() {
        TaskQueue.getInstance().post("PBE: Channel: Change", new Callable<Token>() {
            @Override
            public Token call() throws InterruptedException {
                // Same arguments as the rotation handler's channel fetch: 7 with TimeUnit.SECONDS,
                // and 1.
                return ((UnifiedPinContext)context).getUnifiedPinManager().fetchToken(7, TimeUnit.SECONDS, 1);
            }
        }).addSuccessCallback(new IFutureSuccessCallback<Token>() {
            @Override
            public void onSuccess(final Token token) {
                handleTokenResult(token);
            }
        });
    }

    private void handleTokenResult(final Token token) {
        Logger.info("PBE: Channel: Change", "PBE: handleTokenResult: token result:  " + (token != null ? token.isValid() : null));
        // Both a null token and a complete one with a non-empty rs1 let the chain continue; only a
        // token that lacks rs1 needs the source app's init screen.
        if (token == null || !TextUtils.isEmpty(token.rs1)) {
            Logger.info("PBE: Channel: Change", "PBE: handleTokenResult token is null. " + (token == null));
            passToNext(model);
        } else {
            Logger.info("PBE: Channel: Change", "handleTokenResult: get a token without rs1, app will trigger other app's UI for init");
            launchInitActivity(token);
        }
    }

    @Override
    public void start(SDKDataModel sdkDataModel) {
        this.model = sdkDataModel;
        onStart(model);
        // Example: initialized false, setup complete false, authentication true and sharing true
        // is the one case that reaches the fetch; changing any one of these passes the model on at
        // once, without registering the channel.
        if (sdkDataModel.isInitialized() || sdkDataModel.isSetupComplete() || !sdkDataModel.isAuthenticationEnabled() || !sdkDataModel.isPasscodeSharingEnabled()) {
            passToNext(sdkDataModel);
        } else {
            Logger.info("PBE: Channel: Change", "request token to check if there is an token exists");
            SDKP2PContext.registerChannel(context);
            requestTokenAsync();
        }
    }
}
