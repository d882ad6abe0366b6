/*
 * Silently re-validates the cached username and password when the model is not registered, to
 * obtain a fresh encryption key. Every path continues the chain: a missing credential or a
 * registered model skips the request, and a thrown or reported failure is only logged. On success
 * the key from the authentication response is stored in the model, and a failed HMAC reset is
 * reported as a preference error.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.login.Credentials2;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.PreferenceErrorListener;

import app.SdkModule;
import app.util2.ArrayUtils;
import app.util2.ByteArrayUtilsKt;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

public class RegisterWCacheCredHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {
    public SDKDataModel sdkDataModel;

    public final static String LOG_TAG = "RegisterWCacheCredH";

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        this.sdkDataModel = sdkDataModel;
        reportProgress(sdkDataModel);
        String username = sdkDataModel.getUsername();
        char[] password = sdkDataModel.getPassword();

        // A null or empty username or password skips the request.
        if (sdkDataModel.isRegistered() || TextUtils.isEmpty(username) || ArrayUtils.isNullOrEmpty(password)) {
            handleNextHandler(sdkDataModel);
        } else {
            Credentials2 credentials = new Credentials2(username, password);
            AwSdkContextManager.CredentialLoginInfo loginInfo = new AwSdkContextManager.CredentialLoginInfo(credentials, 2);

            try {
                mSdkContextHelper.validateCredentials(0, loginInfo, this);
            } catch (LanriLorSDKException exc) {
                Logger2.warn(LOG_TAG, "failed to validate creds to refresh Token silently; " + exc.getMessage());
                handleNextHandler(sdkDataModel);
            }
        }
    }

    @Override
    public void onFailed(LanriLorSDKException exc) {
        Logger2.error(LOG_TAG, "failed to validate creds to refresh Token silently", exc);
        handleNextHandler(sdkDataModel);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A result of any other type leaves the key unchanged, but the chain still continues.
        if (result instanceof AuthenticationResponse) {
            AuthenticationResponse authenticationResponse = (AuthenticationResponse) result;
            byte[] encryptionKey = authenticationResponse.getEncryptionKey().getBytes();
            sdkDataModel.setEncryptionKey(encryptionKey);
            // The key is stored before the HMAC check, so a failed reset is only reported and does
            // not undo the stored key.
            if (ByteArrayUtilsKt.failedToResetHmac(encryptionKey)) {
                ErrorReporter2.report(SdkModule.resolve(Context.class), PreferenceErrorListener.PreferenceErrorCode.HMAC_RESET, "Error resetting HMAC - Credential register service");
            }
        }
        handleNextHandler(sdkDataModel);
    }
}
