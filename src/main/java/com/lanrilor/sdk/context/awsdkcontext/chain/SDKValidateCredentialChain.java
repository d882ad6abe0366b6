/*
 * Checks credentials by running a short handler chain over a preference-backed SDKDataModel and
 * reports the outcome to a weakly held caller callback. Each validateCredentials call builds fresh
 * handlers for credential validation, initialization from user input and initialization with an
 * escrow key, ending in finalHandler, which reports success. The remaining methods read or set
 * values on the same model. The context comes from SDKContextManager, so it must be registered
 * before this object is built, as SDKLoginSplashChain's constructor does.
 */
package com.lanrilor.sdk.context.awsdkcontext.chain;

import android.content.Context;
import android.util.Pair;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.InitWithEscrowKeyhandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UserInputInitValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ValidateCredentialsHandler;

import java.lang.ref.WeakReference;

public class SDKValidateCredentialChain {

    private WeakReference<SDKContextHelper.AWContextCallBack> callBackRef;

    /**
     * Read only when validateCredentials builds the escrow-key handler, so setUseEscrowKey must be
     * called beforehand to affect that run.
     */
    private boolean useEscrowKey;

    private Context context;

    private SDKDataModel dataModel;

    /**
     * Passed to each handler. Per-handler successes are ignored, and only errors reach the caller,
     * provided it is still reachable.
     */
    private SDKContextHelper.AWContextCallBack contextCallBack = new SDKContextHelper.AWContextCallBack() {
        @Override
        public void onSuccess(int i, Object o) {
            // Only errors are forwarded from this callback
        }

        @Override
        public void onError(LanriLorSDKException exception) {
            SDKContextHelper.AWContextCallBack contextCB = callBackRef.get();
            if (contextCB != null) {
                contextCB.onError(exception);
            }
        }
    };

    /**
     * Last link of the chain, reporting onSuccess with token 1 and no response. Unlike the login
     * chain, it has no running flag to clear.
     */
    private SdkBaseHandler finalHandler = new SdkBaseHandler() {
        @Override
        public void handle(SDKDataModel sdkDataModel) {
            SDKContextHelper.AWContextCallBack contextCB = callBackRef.get();
            if (contextCB != null) {
                contextCB.onSuccess(1, null);
            }
        }
    };

    public SDKValidateCredentialChain(SDKContextHelper.AWContextCallBack contextCallBack) {
        this.callBackRef = new WeakReference<>(contextCallBack);
        // Captures the context once, so a later change in SDKContextManager is not seen by this
        // instance.
        context = SDKContextManager.getInstance().getContext();
        dataModel = new SdkPreferenceDataModel(context);
    }

    public void validateCredentials(SDKContextHelper.AWCredentials credentials) {
        SdkBaseHandler validateCredentialsHandler
                = new ValidateCredentialsHandler(contextCallBack, credentials);

        SdkBaseHandler initWithUserInputHandler
                = new UserInputInitValidationHandler(context, contextCallBack, credentials);


        SdkBaseHandler initWithEscrowKeyHandler
                = new InitWithEscrowKeyhandler(context, contextCallBack, useEscrowKey, credentials);

        // The escrow-key handler is linked to finalHandler, and the outer calls put the other two
        // handlers ahead of it. handle starts the chain with the shared model on the value
        // returned by the outermost setNextHandler.
        validateCredentialsHandler
                .setNextHandler(initWithUserInputHandler.setNextHandler(initWithEscrowKeyHandler.setNextHandler(finalHandler)))
                .handle(dataModel);
    }


    /**
     * The first value is the failed-attempt count and the second is the passcode retry limit.
     */
    public Pair<Integer, Integer> getAttemptLimits() {
        return new Pair<>(dataModel.getFailedAttempts(), dataModel.getPasscodeRetryLimit());
    }

    public boolean isPinSet() {
        return dataModel.isRememberMe();
    }

    public String getStoredUserName() {
        return dataModel.getAuthenticationMode();
    }

    /**
     * True only when the user is logged in and an HMAC token is present; if either is missing, the
     * result is false.
     */
    public boolean isEnrollmentComplete() {
        return dataModel.isUserLoggedIn() && dataModel.hasHmacToken();
    }

    public void setCredentialFlag(boolean flag) {
        dataModel.setRememberMe(flag);
    }

    public String getCredentialKey() {
        return dataModel.getUsername();
    }

    public int getStatus() {
        return dataModel.getBiometricMode();
    }

    public void setUseEscrowKey(boolean useEscrowKey) {
        this.useEscrowKey = useEscrowKey;
    }

}
