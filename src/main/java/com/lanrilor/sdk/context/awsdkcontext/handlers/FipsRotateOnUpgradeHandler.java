/*
 * Chain step that sets the secure keyboard flag on the data model when certificates are not
 * pinned, then passes the model on synchronously in every case.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class FipsRotateOnUpgradeHandler extends SdkBaseHandler {

    private AwSdkContextManager.SdkCallback callBack;
    private Context context;

    public FipsRotateOnUpgradeHandler(AwSdkContextManager.SdkCallback sdkCallback, Context context) {
        this.callBack = sdkCallback;
        this.context = context;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        reportProgress(dataModel);
        // The flag is only ever set to true here and never cleared, so a pinned model keeps
        // whatever value it already had.
        if (!dataModel.isCertPinned()) {
            dataModel.setSecureKeyboard(true);
        }

        handleNextHandler(dataModel);

    }
}
