/*
 * Finds the server and group id for an email address through helper.discoverServerByEmail, which
 * answers asynchronously through this handler. On success it stores the pair and the email in the
 * model and continues the chain. Failures, whether thrown at once or delivered later, go to the
 * outer callback and stop the chain here.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

import android.support.v4.util.Pair;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.util.Logger;

//This class validates the email ID
public class ValidateEmailHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();
    private static final String TAG = "ValidateEmailHandler";
    private SDKContextHelper.AWContextCallBack callBack;
    private String emailAddress;

    private SDKDataModel dataModel;

    public ValidateEmailHandler(final SDKContextHelper.AWContextCallBack callBack, final String emailAddress) {
        this.callBack = callBack;
        this.emailAddress = emailAddress;
    }

    @Override
    public void onSuccess(int operationType, Object o) {
        Logger.v(TAG, "SITH: Fetched server details from email auto discovery");
        // Relies on discovery delivering a Pair of host and group id as the result object.
        Pair<String, String> srvAndGrp = (Pair<String, String>) o;
        Logger.d(TAG, "srv: " + srvAndGrp.first + ", group id: " + srvAndGrp.second);
        dataModel.setServerAndGroup(srvAndGrp.first, srvAndGrp.second);
        // The email is recorded only after discovery succeeds, so a failed lookup leaves the
        // model's email unchanged.
        dataModel.setEmail(emailAddress);
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException e) {
        Logger.v(TAG, "SITH: Auto discovery failed");
        callBack.onError(e);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        // Stored for the asynchronous onSuccess, which writes into this same model.
        this.dataModel = dataModel;
        try {
            helper.discoverServerByEmail(1,
                    emailAddress, this);
        } catch (LanriLorSDKException lanriLorSDKException) {
            onError(lanriLorSDKException);
        }
    }
}
