/*
 * Validates server details supplied as a host and group, as an email, or as QR data. Every path
 * passes through ValidateServerDetailsHandler and ends at detailsHandler, which hands the model's
 * pending credentials to the caller through onSuccess with token 1. contextCallBack forwards
 * errors. Handlers are created per call, but one preference-backed model lives as long as this
 * object, so state left by one call is visible to the next.
 */
package com.lanrilor.sdk.context.awsdkcontext.chain;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.GetSrvDetailsFromQrHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.ValidateEmailHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.ValidateServerDetailsHandler;

import java.lang.ref.WeakReference;

public class SDKValidateServerDetailsChain {

    private WeakReference<SDKContextHelper.AWContextCallBack> callBackRef;

    private SDKDataModel dataModel;

    /**
     * Given to each handler. Per-handler successes are dropped, and only errors reach the caller
     * while it is still reachable.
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
     * Final link. The response is whatever pending credentials the model holds when control
     * arrives here.
     */
    private SdkBaseHandler detailsHandler = new SdkBaseHandler() {
        @Override
        public void handle(SDKDataModel sdkDataModel) {
            SDKContextHelper.AWContextCallBack contextCB = callBackRef.get();
            if (contextCB != null) {
                contextCB.onSuccess(1, sdkDataModel.getPendingCredentials());
            }
        }
    };

    public SDKValidateServerDetailsChain(SDKContextHelper.AWContextCallBack contextCallBack) {
        this.callBackRef = new WeakReference<>(contextCallBack);
        // Unlike the other chains, this model is created without a context.
        dataModel = new SdkPreferenceDataModel();
    }

    public void validateServerDetails(String host, String groupId) {

        // Stored first because this path has no earlier handler. detailsHandler returns these
        // values unless a handler changes them.
        dataModel.setPendingCredentials(host, groupId);
        new ValidateServerDetailsHandler(contextCallBack).setNextHandler(detailsHandler).handle(dataModel);
    }

    public void validateEmail(String email) {
        // The email handler runs first, followed by the validation and result pair. This method
        // does not store pending credentials itself.
        new ValidateEmailHandler(contextCallBack, email)
                .setNextHandler(new ValidateServerDetailsHandler(contextCallBack).setNextHandler(detailsHandler))
                .handle(dataModel);
    }

    public void fetchServerDetailsFromQr(String qrData) {
        // Same shape as validateEmail with the QR handler first. The QR data goes to that handler
        // and is not stored on the model here.
        new GetSrvDetailsFromQrHandler(contextCallBack, qrData)
                .setNextHandler(new ValidateServerDetailsHandler(contextCallBack).setNextHandler(detailsHandler))
                .handle(dataModel);
    }

}
