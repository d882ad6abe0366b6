/*
 * Chain step that asks the activity launcher for details under request code 1 when the data model
 * has no HMAC, and otherwise passes the model straight to the next handler.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import chain.BaseHandler;
import loginflow.LoginFlowHost;
import app.util2.Logger2;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

/**
 * Starts authentication against the Anchor app unless the app is already registered.
 */
public class AnchorSSORecoverUiHandler extends BaseHandler {

    public static final String TAG = "AnchorSSORecoverUiH";

    public AnchorSSORecoverUiHandler(LoginFlowHost.Listener sdkCallback) {
        super(sdkCallback);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if (!dataModel.isHmacAvailable()) {
            // The chain is not advanced on this branch; this handler is passed as the receiver of
            // the launcher's result.
            activityLauncher.getDetails(1, this);
        } else {
            Logger2.verbose(TAG, "SITHApp is already registered. Skipping authentication");
            handleNextHandler(dataModel);
        }
    }
}
