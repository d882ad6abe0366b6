/*
 * Checks user credentials against the server and, on success, records the returned token and user
 * details in the data model before continuing the chain. handle stores the model and starts
 * authentication with this object as callback. onSuccess and onFailed then work on that stored
 * model, so handle must run first. Failures go to the callback given at construction and do not
 * continue the chain.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ByteArrayUtilsKt;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import app.SdkModule;

import app.preferences.secure.SDKContextHolder;

public class
        ValidateCredentialHandler extends ConditionalHandler implements AwSdkContextManager.SdkCallback
{
    public static final String TAG = "ValidateCredentialH";
    public SDKDataModel dataModel;
    public AwSdkContextManager.SdkCallback callBack;
    public AwSdkContextManager.CredentialLoginInfo credentials;

    public ValidateCredentialHandler(final AwSdkContextManager.SdkCallback sdkCallback, final AwSdkContextManager.CredentialLoginInfo credentialInfo)
    {
        this.callBack = sdkCallback;

        this.credentials = credentialInfo;
    }

    @Override
    public void handle(final SDKDataModel data)
    {
        this.dataModel = data;

        try
        {
            // A synchronous SDK exception is routed to onFailed, so both failure paths share the
            // same attempt counting and forwarding.
            mSdkContextHelper.authenticateUser(1, credentials, this);
        }
        catch (LanriLorSDKException lanriLorSDKException)
        {
            onFailed(lanriLorSDKException);
        }
    }

    @Override
    public void onFailed(final LanriLorSDKException exception)
    {
        // Counts an attempt only when the port is above 0 and the failure is not a server
        // communication failure; for example, an attempt count of 2 stores 3.
        if ((dataModel.getPort() > 0) && (exception.getStatusCode() != SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED))
        {
            final int maxLoginAttempts = dataModel.getAttemptCount() + 1;
            dataModel.setMaxLoginAttempts(maxLoginAttempts);
        }
        callBack.onFailed(exception);
    }

    @Override
    public void onSuccess(final int requestCode, final Object result)
    {
        Logger2.verbose(TAG, "SITHUser credentials are valid");

        if (result instanceof AuthenticationResponse)
        {
            final AuthenticationResponse authResponse = (AuthenticationResponse) result;

            // The token string's bytes, in the platform default charset, become the app HMAC; an
            // all-zero result is reported but still stored.
            final byte[] authToken = authResponse.getAuthToken().getBytes();
            dataModel.setAppHmac(authToken);
            if (ByteArrayUtilsKt.isAllZero(authToken))
            {
                ErrorReporter2.report(SdkModule.resolve(Context.class),
                        PreferenceErrorListener.PreferenceErrorCode.HMAC_RESET, "Error resetting HMAC - Credential validation Service");
            }

            // The user id is passed to setLastSyncTime.
            dataModel.setLastSyncTime(authResponse.getUserId());
            if (!credentials.isCredentialMissing())
            {
                dataModel.setSetting("username", credentials.getCredential().getUsername());
                dataModel.setSetting("groupuserid", new StringBuilder().append(credentials.getCredential().getGroupUserId()));
            }
        }
        // With a pin set and version 2, the login-attempt value is reset to 0 and both security
        // flags are set, whatever type the result has.
        if (dataModel.isPinSet() && (dataModel.getVersion() == 2))
        {
            dataModel.setMaxLoginAttempts(0);
            dataModel.setSecurityFlags(true, true);
        }
        dataModel.setDebugLogging(true);
        // Analytics are enabled only while the SDK context is in a state other than IDLE.
        if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE)
        {
            dataModel.enableAnalytics();
        }
        handleNextHandler(dataModel);
    }
}
