/*
 * Runs one step of the handler chain. When the data model asks for a login type check, it sends
 * request 1 through the context helper with itself as the callback, and on success it passes the
 * stored model to the next handler; otherwise it passes the model on at once.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.util.Logger;

public class FetchLoginTypeHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {

    private SDKContextHelper.AWContextCallBack callback;
    /**
     * Kept by start so that onSuccess, which gets only the response, can pass the same model on.
     */
    private SDKDataModel dataModel;

    public FetchLoginTypeHandler(SDKContextHelper.AWContextCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        Logger.info(FetchLoginTypeHandler.class.getSimpleName(), "Login: login type check success.");
        passToNext(dataModel);
    }


    @Override
    public void onFailure(LanriLorSDKException failureEvent) {
        // A failed check stops the chain here: nothing goes to the next handler, and the
        // constructor's callback gets the exception as is.
        callback.onFailure(failureEvent);
    }

    @Override
    public void start(SDKDataModel model) {
        dataModel = model;
        onStart(model);
        if (model.needsLoginTypeCheck()) {
            contextHelper.request(1, this);
        } else {
            Logger.info(FetchLoginTypeHandler.class.getSimpleName(), "Login: No need for check login type.");
            passToNext(model);
        }
    }
}
