/*
 * Runs the token step of the handler chain. Unless canProcess lets it skip, handle either requests
 * a token through AppSettings or authenticates with the stored passcode key, or it passes the
 * model on. Both async paths register this handler as an AppSettings callback, and the callback
 * that fires removes it before resuming or failing the chain. The model saved in handle is what
 * the callbacks forward.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.ComponentName;
import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.passcode.PasscodeKeyManager;
import app.passcode.Token;
import app.preferences.secure.SDKContextHolder;
import app.util2.Logger2;

import app.token.TokenRequest;
import component.AppComponent;
import component.AppSettings;

/**
 * Handler for the token rotation part of the SDK initialization.
 * Requests a token when the SDK context is idle for a logged-in user, otherwise authenticates when needed.
 */
public class TokenRotationHandler extends ConditionalHandler implements AppSettings.TokenCallback {

    public SDKDataModel dataModel;
    public AwSdkContextManager.SdkCredentialLoginInfo credentials;
    public AwSdkContextManager.SdkCallback callback;
    /**
     * When true, forces a token request even if the SDK context is not idle or the user is not
     * logged in.
     */
    public boolean reinitRequiredForLegacyEpCreation;


    public TokenRotationHandler(Context context, AwSdkContextManager.SdkCallback callback, AwSdkContextManager.SdkCredentialLoginInfo credentials, boolean reinitRequiredForLegacyEpCreation) {
        // context is inherited and is cast to AppComponent, so it must implement that interface.
        this.context = context;
        this.callback = callback;
        this.credentials = credentials;
        this.reinitRequiredForLegacyEpCreation = reinitRequiredForLegacyEpCreation;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, AppSettings channel, Token token) {

    }

    @Override
    public void onPassphraseChecked(boolean isPassphraseValid, byte[] userToken) {
        ((AppComponent)context).getAppSettings().removeCallback(this);
        // An invalid passphrase does not stop the chain. Only a valid one sets both security flags
        // before the chain continues.
        if (isPassphraseValid) {
            dataModel.setSecurityFlags(true, true);
            dataModel.isDeviceSupervised();
        }
        handleNextHandler(dataModel);
    }

    @Override
    public void onTokenRotated(AppSettings channel, Token newToken, Token oldToken) {
    }


    @Override
    public void onValidated(boolean validationResult) {
    }

    @Override
    public void onPassphraseResult(boolean validationResult, byte[] passcode) {
        ((AppComponent)context).getAppSettings().removeCallback(this);
        // Unlike onPassphraseChecked, a false result ends the chain with
        // SDK_INIT_ROTATION_FAILURE.
        if (validationResult) {
            handleNextHandler(dataModel);
        } else {
            callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_INIT_ROTATION_FAILURE));
        }
    }

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        dataModel = sdkDataModel;
        reportProgress(sdkDataModel);
        if (canProcess(sdkDataModel)) {
            handleNextHandler(sdkDataModel);
        } else {
            // The token request wins over legacy creation. For example, a logged-in user with an
            // idle context gets a token request, while a user who is not logged in, on version 2
            // and with no passcode set, authenticates instead.
            if((isSdkIdleNotInitialized() || reinitRequiredForLegacyEpCreation)) {
                requestToken();
            }
            else if(isLegacyEpCreationNeeded()){
                AppSettings appSettings = ((AppComponent)context).getAppSettings();
                appSettings.addCallback(TokenRotationHandler.this);
                byte[] storedPasscode = PasscodeKeyManager.loadStoredKey(context);
                appSettings.authenticate(storedPasscode, credentials.getCredential().getSecretBytes(), dataModel.getAuthMetaData(credentials.getCredential().getSecretChars(), 2));
            }
            else {
                handleNextHandler(sdkDataModel);
            }
        }
    }

    private void requestToken(){
        AppSettings appSettings = ((AppComponent)context).getAppSettings();
        // Registered before fetchToken starts, so a result delivered during the call still reaches
        // this handler.
        appSettings.addCallback(this);
        // The error listener acts only on decryption failures.
        appSettings.fetchToken(createTokenRequest(), credentials.getCredential().getSecretBytes(), ((AppComponent)context).getTokenFactory().getRs1())
                .addErrorListener(this::handleDecryptionError);
    }

    @Override
    public void handleNextHandler(SDKDataModel data) {
        super.handleNextHandler(data);
    }


    public final TokenRequest createTokenRequest() {
        TokenRequest tokenRequest = new TokenRequest();
        // Every field comes from the data model except the auth token, which is set to an empty
        // string.
        tokenRequest.setSalt(dataModel.getSalt());
        tokenRequest.setConsoleVersion(dataModel.getConsoleVersion());
        tokenRequest.setTimeout(dataModel.getTimeout());
        tokenRequest.setServerUrl(dataModel.getServerUrl());
        tokenRequest.setAuthToken("");
        return tokenRequest;
    }

    public final boolean isSdkIdleNotInitialized() {
        // Both conditions are required; an idle context alone does not trigger a token request.
        return SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE && dataModel.isLoggedIn();
    }


    public final boolean isLegacyEpCreationNeeded() {
        // All three must hold: the token factory has no passcode set, the user is not logged in,
        // and the version is 2.
        return !((AppComponent)context).getTokenFactory().isPasscodeSet() && !dataModel.isLoggedIn() && dataModel.getVersion() == 2;
    }

    public final void handleDecryptionError(Exception error){
        // Other errors are not handled here, so this listener neither continues nor fails the
        // chain for them.
        if((error instanceof SDKContextException) && ((SDKContextException)error).getErrorCode() == SDKContextException.SDKErrorCode.SDK_DECRYPTION_FAILED){
            Logger2.debug("UserInputValidation", "SDK Initialization failed due to unknown format");
            callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT));
        }
    }
}
