/*
 * Callback for the copy-paste channel fetch started by CopyPasteHandler; both outcomes only log a
 * debug line under the handler's tag. It never advances the chain, because CopyPasteHandler has
 * already done that before the fetch runs.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import app.util2.Logger2;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;

public class CopyPasteChannelCallback implements AwSdkContextManager.SdkCallback {

    public final CopyPasteHandler handler;

    public CopyPasteChannelCallback(final CopyPasteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        Logger2.debug(CopyPasteHandler.TAG, "SITHInit copy paste channel failed");
    }

    @Override
    public void onSuccess(int requestCode, Object responseData) {
        Logger2.debug(CopyPasteHandler.TAG, "SITHInit copy paste channel succeeded");
    }
}
