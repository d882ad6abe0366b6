/*
 * Gates login on the anchor app's SSO state, using the SSO mode held in the data model. handle
 * either passes the model on at once, fails when standalone is not allowed, or, in "sso" mode,
 * asks the helper to initialise the manager with this object as callback. onSuccess then receives
 * the SDKManager, and validateAnchor chooses between proceed and the details collector. Errors
 * from any step go straight to the outer callback.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.anchor;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.ManagedAppChain;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;
import com.lanrilor.util.Logger;

/**
 * Depending on the SSO mode, connects to the anchor app and calls the anchor app validation UI
 * when the anchor app requires it.
 */

public class AnchorSSOValidationUiHandler extends UiDetailsBase implements SDKContextHelper.AWContextCallBack {
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();

    private static final String TAG = "AnchorSSOValidationUiHandler";

    private boolean standAloneAllowed;
    private ManagedAppChain.SDKContextDataCollector collector;
    private SDKContextHelper.AWContextCallBack callBack;

    public AnchorSSOValidationUiHandler(SDKContextHelper.AWContextCallBack awCallBack, ManagedAppChain.SDKContextDataCollector sdkContextDataCollector,
                                        DetailsCollector collector, boolean standaloneAllowed) {
        super(collector);
        this.callBack = awCallBack;
        this.collector = sdkContextDataCollector;
        this.standAloneAllowed = standaloneAllowed;
    }


    @Override
    public void handle(SDKDataModel dataModel) {
        // Stored before any branch because validateAnchor runs later from the helper's callback
        // and reads the session state from this field.
        this.dataModel = dataModel;
        reportProgress(dataModel);
        switch (dataModel.getSsoMode()){
            case "sso":
                // Request code 0; the SDKManager result arrives through onSuccess, so the chain
                // continues from there.
                helper.initManager(0, this, collector.getContext());
                break;
            case "ssoDisabled":
                proceed(dataModel);
                break;
            case "standAlone":
                if ( standAloneAllowed) {
                    proceed(dataModel);
                }
                else {
                    onError(new LanriLorSDKException(SDKStatusCode.SDK_NO_ANCHOR_APP_FAILED));
                }
                break;
            // Any other mode value ends the call here, with neither proceed nor onError.
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The result is cast without a type check, so this relies on initManager delivering an
        // SDKManager.
        validateAnchor((SDKManager) result);
    }

    private void validateAnchor(SDKManager manager) {
        try {
            // The validation UI is shown only when the anchor has SSO turned off and the stored
            // session is no longer valid; in every other case the chain continues.
            if (!manager.isSSOEnabled() && !dataModel.isSessionValid()) {
                Logger.debug(TAG, "Login: Call anchor app validation UI");
                // Request code 4 with this handler as callback; an exception from this call or
                // from isSSOEnabled is routed to onError.
                detailsCollector.requestDetails(4, this);
            } else {
                proceed(dataModel);
            }
        } catch (LanriLorSDKException e) {
            onError(e);
        }
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        callBack.onError(exception);
    }
}
