/*
 * When a channel change is flagged on an initialized, non-standalone model with a nonzero
 * authentication type, requests a token in the background and acts on it. A null token continues
 * the chain. A token that is incomplete, or valid but not user-authenticated, sends the flow to
 * another app for its details, and their arrival through onDetailsReceived requests the token
 * again. Otherwise the token is stored when the context is an AppComponent, and the chain
 * continues.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import annotation2.Keep2;
import app.lanrilor.chain.ManagedAppHandlerChain;
import app.channel.ChannelHub;
import app.channel.P2PTimeoutConfig;
import app.channel.TimeoutConfigProvider;
import component.AppComponent;
import component.AppSettings;
import details.DetailsHandler;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import app.preferences.secure.SDKContextHolder;
import app.task.DefaultQueue;
import app.util2.Logger2;

public class PbeChannelChangeHandler extends DetailsHandler {
    public Context context;

    public PbeChannelChangeHandler(DetailsHandler.Callback localDetailsCollector, ManagedAppHandlerChain.ChainCollector chainCollector) {
        super(localDetailsCollector);
        this.context = chainCollector.getContext();
    }

    @Override
    public void onDetailsReceived() {
        requestToken();
    }

    @Keep2
    public void handleTokenResult(Token token) {
        if (token == null) {
            Logger2.debug("PBEChannelChange", "SITH token is null.");
            handleNextHandler(sdkDataModel);
            return;
        }

        Logger2.debug("PBEChannelChange", "Token result validity: " + token.isValid());
        if (token.isIncomplete() || (token.isValid() && !token.getPackageSettings().isUserAuthenticated)) {
            Logger2.debug("PBEChannelChange", "handleTokenResult: get a token without rs1, app will trigger other app's UI for init");
            startRemoteInit(token);
            return;
        }

        Context context = this.context;
        if (context instanceof AppComponent) {
            ((AppComponent) context).getTokenStore().setToken(token);
        }

        handleNextHandler(sdkDataModel);
    }

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        this.sdkDataModel = sdkDataModel;
        reportProgress(sdkDataModel);
        // Any one of the four conditions skips the step, so a token is only requested on a real
        // channel change.
        if (sdkDataModel.isStandalone() || !sdkDataModel.isInitialized() || !sdkDataModel.isChannelChanged() || sdkDataModel.getAuthenticationType() == 0) {
            handleNextHandler(sdkDataModel);
            return;
        }

        Logger2.debug("PBEChannelChange", "SITHPBEChannelChangerequest token to check if there is an token exists");
        ChannelHub.initFromContext(this.context);
        requestToken();
    }

    /**
     * Requires the context to be an AppComponent, since it is cast without a check; the timeout,
     * its unit and the retry count are all looked up by the app settings' ID.
     */
    public final Token fetchToken() throws Exception {
        AppSettings appSettings = ((AppComponent) this.context).getAppSettings();
        P2PTimeoutConfig timeoutConfig = TimeoutConfigProvider.getTimeoutConfig(this.context);
        String packageName = appSettings.getId();
        return appSettings.fetchToken(timeoutConfig.getTimeoutMillis(packageName), timeoutConfig.getTimeUnit(packageName), timeoutConfig.getRetryCount(packageName));
    }

    public final void requestToken() {
        // The token is fetched on the default queue, and handleTokenResult receives it when the
        // call completes.
        DefaultQueue.enqueueCallable(() -> fetchToken())
                .then(this::handleTokenResult);
    }

    public final void startRemoteInit(Token token) {
        final int loginType = LoginSettingsHelper.getInstance(token,
                SDKContextHolder.getSDKContext().getSettingsProvider(),
                context).getLoginType();
        Logger2.debug("PBEChannelChange", "SITHPBE: start other app init activity for getting the full token");
        // Login type 1 requests details with code 9 and any other type with 8; this handler is
        // passed as the receiver, so onDetailsReceived restarts the token request.
        detailsCollector.getDetailsFromRemoteApp(loginType == 1 ? 9 : 8, this, token.getPackageSettings());
    }
}
