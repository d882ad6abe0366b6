package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.util.Logger;

public class ValidateCredentialsHandler extends ValidateCredentialBaseHandler implements SDKContextHelper.AWContextCallBack {
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();

    private static final String TAG = "ValidateCredentialsHand";

    private SDKContextHelper.AWContextCallBack callBack;
    private SDKContextHelper.AWCredentials credentials;
    private SDKDataModel dataModel;

    public ValidateCredentialsHandler( SDKContextHelper.AWContextCallBack callBack, SDKContextHelper.AWCredentials awCredentials) {
        this.callBack = callBack;
        this.credentials = awCredentials;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        Logger.verbose(TAG, "SITH: User credentials are valid");
        // Response fields are stored only for an AuthenticationResponse. Any other result still
        // marks the user authenticated.
        if (result instanceof AuthenticationResponse){
            AuthenticationResponse authResponse = (AuthenticationResponse) result;
            // The response's AWAuthenticationToken is the HMAC token (the copy stores it as the app HMAC).
            dataModel.putString("hmacToken", authResponse.getAuthToken());
            dataModel.setUserId(authResponse.getUserId());

            // Username and group user id are copied only when the credentials are complete.
            if (!credentials.isIncomplete()){
                dataModel.putString("username", credentials.getCredential().getUsername());
                // "groupuserid" holds the password (encrypted on commit; the model rebuilds the credential
                // as username.toLowerCase() + it, as UserCredential.getCombinedKey does).
                dataModel.putString("groupuserid", credentials.getCredential().getPassword());
            }
        }
        // Authentication type 2 is username/password
        if (dataModel.isTokenPending() && dataModel.getAuthType() == 2){
            dataModel.setRetryCount(0);
            // The same step its second copy ValidateCredentialHandler takes here: the user is marked
            // authenticated with the time of this validation.
            dataModel.setSecurityFlags(true, true);
        }
        // The copy's setDebugLogging(true): the "IsUserLoggedIn" flag isEnrollmentComplete reads.
        dataModel.setUserLoggedIn(true);
        // The session is cleared whenever the SDK context is not IDLE.
        if(SDKContextManager.getInstance().getState()!=SDKContext.State.IDLE) {
            dataModel.clearSession();
        }
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        // The retry count grows only when a retry limit is set and the error is not a server
        // communication failure, so network errors use up no attempts.
        if (dataModel.getRetryLimit()>0 && exception.getStatusCode() != SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED){
            int retryCount = dataModel.getRetryCount();
            dataModel.setRetryCount(++retryCount);
        }
        callBack.onError(exception);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        try {
            // The result arrives in onSuccess or onError. A thrown exception takes the same
            // onError path, so retry counting applies to it too.
            helper.validateCredentials(1, credentials, this);
        } catch (LanriLorSDKException e) {
            onError(e);
        }
    }
}
