/*
 * Rotates the passcode on first launch, before the chain continues. A logged-in user passes
 * straight through. A user who is not logged in gets a rotation only on version 2 with a non-empty
 * device secret and no passcode set. The rotation registers this handler as an AppSettings
 * listener, and onPassphraseResult removes it, then continues the chain or fails it through the
 * caller's callback.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.ComponentName;
import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.lanrilor.chain.ManagedAppHandlerChain;
import app.passcode.PasscodeKeyManager;
import app.passcode.Token;
import util.EncodingUtils;
import app.util2.Logger2;

import component.AppComponent;
import component.AppSettings;

public class UserInputRotationHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback, AppSettings.SettingsListener{

    public SDKDataModel dataModel;
    public AwSdkContextManager.SdkCallback callback;
    public AwSdkContextManager.SdkInitSettings settings;
    public static final String TAG = "UserInputRotationH";
    /**
     * Supplies the Context used for every AppComponent lookup, both in handle and in
     * onPassphraseResult.
     */
    public ManagedAppHandlerChain.ChainCollector collector;

    public UserInputRotationHandler(ManagedAppHandlerChain.ChainCollector collector, AwSdkContextManager.SdkInitSettings settings, AwSdkContextManager.SdkCallback callback) {
        this.collector = collector;
        this.callback = callback;
        this.settings = settings;
    }

    @Override
    public void onDataChanged(ComponentName componentName, AppSettings channel, Token newToken) {

    }

    @Override
    public void onBytesResult(Boolean isPassphraseValid, byte[] userToken) {
    }

    // No token-change notice is sent to the channel's listeners (DefaultTokenChannel); kept as written.
    public void onTokenRotated(AppSettings channel, Token newToken, Token oldToken) {
    }


    @Override
    public void onResult(Boolean validationResult) {
    }

    @Override
    public void onPassphraseResult(Boolean validationResult, byte[] passcode) {
        ((AppComponent)collector.getContext()).getAppSettings().removeListener(this);
        // True continues with the model saved in handle; false goes through onFailed to the
        // caller's callback.
        if (validationResult) {
            handleNextHandler(dataModel);
        } else {
            onFailed(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
        }
    }

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        dataModel = sdkDataModel;
        reportProgress(sdkDataModel);

        if(!sdkDataModel.isLoggedIn()){
            Logger2.debug(TAG, "SITHLogin: First time launch, user is not yet initialized.");
            // Rotation needs all three conditions. For example, version 2 with an empty device
            // secret, or with a passcode already set, just passes the model on.
            if (dataModel.getVersion() == 2 && !TextUtils.isEmpty(sdkDataModel.getDeviceSecret()) && !((AppComponent)collector.getContext()).getTokenFactory().isPasscodeSet() ) {
                Logger2.debug(TAG, "SITHLogin: Authentication type is username/password.");
                ((AppComponent)collector.getContext()).getAppSettings().addListener(this);
                // The listener is registered before rotatePasscode so the result reaches it. The
                // same password chunk becomes the new secret bytes and feeds the auth metadata.
                final char[] password = sdkDataModel.getSecretChunk(2);
                final byte[] encryptedPassword = EncodingUtils.toBytes(password);
                ((AppComponent)collector.getContext()).getAppSettings().rotatePasscode(PasscodeKeyManager.loadStoredKey(collector.getContext()), encryptedPassword, dataModel.getAuthMetaData(password, 2));
            }
            else{
                handleNextHandler(sdkDataModel);
            }
        }
        else {
            handleNextHandler(sdkDataModel);
        }
    }

    @Override
    public void onFailed(LanriLorSDKException failedResultException) {
            // Forwarding here ends the chain, because no next handler is called on failure.
            callback.onFailed(failedResultException);

    }

    /**
     * Does nothing, so the chain continues only from onPassphraseResult or from handle itself.
     */
    @Override
    public void onSuccess(int operation, Object result) {
    }
}
