/*
 * Silently refreshes the app HMAC during startup by validating the model's cached username and
 * password. This happens only when no HMAC token exists yet and both values are non-empty. An
 * AuthenticationResponse's auth token is stored as the app HMAC. Any other response, an exception
 * from the call or an error callback only logs, and every path then calls proceed.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.text.TextUtils;

import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.login.UserCredential;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.util.Logger;

/**
 * Registers with cached creds to silently refresh the token during start up init
 */

public class RegisterWithCachedCredHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {

    private static final String logTag = "RegisterWithCachedCredH";
    private SDKDataModel dataModel;

    public RegisterWithCachedCredHandler() {
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        String username = dataModel.getUsername();
        String password = dataModel.getPassword();
        // Any one of these skips the refresh: an HMAC already exists, or either cached value is
        // null or empty.
        if (dataModel.hasHmacToken() || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            proceed(dataModel);
        } else {
            UserCredential credential = new UserCredential(username, password);
            // Credentials are built with type 2. The request code 0 is not checked in onSuccess.
            SDKContextHelper.AWCredentials awCredentials = new SDKContextHelper.AWCredentials(credential, 2);
            try {
                new SDKContextHelper().validateCredentials(0, awCredentials, this);
            } catch (LanriLorSDKException e) {
                // An exception thrown synchronously is treated like an error callback: it is
                // logged and the chain continues.
                Logger.e(logTag, "failed to validate creds to refresh Token silently; " + e.getMessage());
                proceed(dataModel);
            }
        }
    }

    @Override
    public void onSuccess(int requestType, Object response) {
        // The instanceof check means a null or differently typed response stores nothing, and the
        // chain still proceeds.
        if (response instanceof AuthenticationResponse) {
            AuthenticationResponse authenticationResponse = (AuthenticationResponse)response;
            dataModel.setAppHmac(authenticationResponse.getAuthToken().getBytes());
        }
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException ex) {
        Logger.e(logTag, "failed to validate creds to refresh Token silently", ex);
        proceed(dataModel);
    }
}
