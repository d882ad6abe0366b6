/*
 * Chain step that makes sure a device UID is stored before the chain moves on. If the data model
 * reports secure storage ready for the settings' context, it goes straight to the next handler.
 * Otherwise it asks the shared helper for an SDK manager under request code 0, and onSuccess reads
 * the manager's device UID and saves it. A failure, whether in the manager request or in reading
 * the UID, is logged and the chain still continues, so this step never stops the chain.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.Logger2;

public class AWDeviceIDHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    public static final String TAG = "AWDeviceIDHandler";

    /**
     * Kept from handle so the asynchronous callbacks can pass the same model to the next handler.
     */
    public SDKDataModel dataModel;
    /** The chain's settings; the handler reads only their context. */
    public AwSdkContextManager.SdkInitSettings collector;

    public AWDeviceIDHandler(AwSdkContextManager.SdkInitSettings collector) {
        this.collector = collector;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if (dataModel.isSecureStorageReady(collector.getContext())) {
            handleNextHandler(dataModel);
            return;
        }

        // The chain is not advanced here; control comes back later through onSuccess or onFailed,
        // with this handler as the callback.
        mSdkContextHelper.initSdkManager(0, this, collector.getContext());
    }

    @Override
    public void handleNextHandler(SDKDataModel dataModel) {
        super.handleNextHandler(dataModel);
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        Logger2.verbose(TAG, "SITHAnchor App init failed");
        handleNextHandler(dataModel);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {

        // Only request code 0 is handled; any other code falls through without advancing the
        // chain.
        switch (requestCode) {
            case 0:
                SDKManager manager = (SDKManager) object;
                try {
                    String deviceId = manager.getDeviceUid();
                    Logger2.verbose(TAG, "SITHgot deviceUID from Anchor");
                    LanriLorDevice.saveDeviceUid(collector.getContext(), deviceId);
                } catch (LanriLorSDKException e) {
                    onFailed(e);
                    return;
                }

                handleNextHandler(dataModel);
                break;
        }
    }
}
