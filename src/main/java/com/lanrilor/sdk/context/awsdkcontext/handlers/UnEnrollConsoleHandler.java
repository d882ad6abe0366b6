package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import app.util2.Logger2;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class UnEnrollConsoleHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {
    public final static String TAG = "UnEnrollConsoleH";
    public SDKDataModel dataModel;
    public Context context;


    public UnEnrollConsoleHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        mSdkContextHelper.unenrollFromConsole(0, context,
                dataModel.getServerUrl(), LanriLorDevice.getAwDeviceUid(context),
                dataModel.getSessionToken(), this);
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        Logger2.error(TAG, "failed to unenroll from console", exception);
        handleNextHandler(dataModel);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        handleNextHandler(dataModel);
    }
}
