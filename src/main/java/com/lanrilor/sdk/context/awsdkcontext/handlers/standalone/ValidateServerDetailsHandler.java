/*
 * Checks the host and group id already in the model with the server through
 * helper.validateServerAndGroup, which calls back into this handler. On success, if the model has
 * an email, the email becomes the username and the model is marked validated, and then the chain
 * continues. Errors go to the outer callback and stop the chain.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.util.Logger;

public class ValidateServerDetailsHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();
    private SDKContextHelper.AWContextCallBack callBack;

    private SDKDataModel dataModel;
    private static final String TAG = "ValidateServerDetailsHandler";

    public ValidateServerDetailsHandler(final SDKContextHelper.AWContextCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(int operationType, Object o) {
        Logger.v(TAG, "SITH: Validation of server details passed");
        // Without an email the model continues unvalidated and its username is left as it was.
        if(!TextUtils.isEmpty(dataModel.getEmail())) {
            dataModel.setUsername(dataModel.getEmail());
            dataModel.setValidated(true);
        }
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException e) {
        callBack.onError(e);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        try {
            Pair<String, String> srvAndGrp = dataModel.getServerAndGroup();
            // A missing pair sends a null host and group id to the helper instead of failing here.
            String host = srvAndGrp != null ? srvAndGrp.first : null;
            String groupId = srvAndGrp != null ? srvAndGrp.second : null;
            helper.validateServerAndGroup(1,
                    host, groupId, this);
        } catch (LanriLorSDKException lanriLorSDKException) {
            onError(lanriLorSDKException);
        }
    }
}
