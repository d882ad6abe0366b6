/*
 * Runs a two-step chain that accepts the EULA: AcceptEulaHandler receives the version of the EULA
 * response stored in a preference data model, and a final handler then reports success to the
 * caller with request code 1 and no response. Handler errors go through internalCallback to the
 * caller. The caller's callback is held weakly, so results are dropped if it has been released.
 */
package com.lanrilor.sdk.context.awsdkcontext.chain;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper.AWContextCallBack;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.AcceptEulaHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;

import java.lang.ref.WeakReference;

public class SDKAcceptEulaChain {

    private SDKDataModel dataModel;

    private WeakReference<AWContextCallBack> callbackRef = new WeakReference<>(null);

    public SDKAcceptEulaChain(AWContextCallBack callBack) {
        callbackRef = new WeakReference<>(callBack);
        // Built without a context, unlike the managed-app chain; the EULA version and content are
        // both read from this model.
        dataModel = new SdkPreferenceDataModel();
    }

    public void start() {
        new AcceptEulaHandler(internalCallback, getEulaVersion())
                .setNextHandler(finalHandler).handle(dataModel);
    }

    private long getEulaVersion() {
        return dataModel.getEulaResponse().getVersion();
    }

    public String getEulaContent() {
        return dataModel.getEulaResponse().getContent();
    }

    private AWContextCallBack internalCallback = new AWContextCallBack() {

        // Ignored because finalHandler reports success once AcceptEulaHandler passes control on.
        @Override
        public void onSuccess(int requestCode, Object response) {
            // do nothing
        }

        @Override
        public void onError(LanriLorSDKException sdkException) {
            AWContextCallBack callBack = callbackRef.get();
            if (callBack != null) {
                callBack.onError(sdkException);
            }
        }
    };

    private SdkBaseHandler finalHandler = new SdkBaseHandler() {
        @Override
        public void handle(SDKDataModel dataModel) {
            AWContextCallBack callBack = callbackRef.get();
            if (callBack != null) {
                callBack.onSuccess(1, null);
            }
        }
    };

}
