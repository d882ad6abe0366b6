package com.jalvidor.sdk;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;

import app.di4.AppComponent;
import app.logging11.Logger2;
import app.privacy3.PrivacyConstants;
import app.privacy3.PrivacyManager;

/**
 * The privacy step of the splash chain. When the privacy (consent) dialog is due (privacy mode 1,
 * as SecureActivity reads it) it starts the privacy flow and moves the chain on once the flow
 * completes; otherwise the chain moves on at once.
 */
public class PrivacySdkHandler extends SdkBaseHandler {

    @Override
    public void handle(final SDKDataModel sdkDataModel) {
        final PrivacyManager privacyManager = AppComponent.get().getPrivacyManager();
        if (privacyManager.getPrivacyMode() == 1) {
            Logger2.info(PrivacyConstants.logTag, "Showing privacy dialog in the splash chain...");
            privacyManager.startPrivacy(() -> handleNextHandler(sdkDataModel));
        } else {
            handleNextHandler(sdkDataModel);
        }
    }
}
