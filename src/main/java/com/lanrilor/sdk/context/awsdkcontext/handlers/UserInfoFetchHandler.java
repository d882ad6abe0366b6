/*
 * Chain step that fetches user information when the data model has no key id and is not logged in,
 * passing the server URL, timeout, device UID and HMAC bytes under request code 0. Otherwise it
 * moves on at once. Success and failure both advance the chain, and the response object is not
 * read here.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.text.TextUtils;

import app.util2.Logger2;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class UserInfoFetchHandler extends SdkBaseHandler implements
        AwSdkContextManager.SdkCallback {
    public static final String TAG = "UserInfoFetchH";

    public final AwSdkContextManager.SdkCallback callBack;
    public final Context context;

    public SDKDataModel dataModel;

    public UserInfoFetchHandler(AwSdkContextManager.SdkCallback callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);

        if (TextUtils.isEmpty(dataModel.getKeyId()) && !dataModel.isLoggedIn()) {
            Logger2.verbose(TAG, "SITHFetch user information");
            // The older UserInformationFetchHandler sends the HMAC token as the request's key (getHmac()).
            String hmac = dataModel.getHmac();
            // A null HMAC becomes an empty byte array; a non-null one is encoded with the platform
            // default charset.
            mSdkContextHelper.fetchUserInformation(0, this.context, dataModel.getServerUrl(), dataModel.getTimeout(), LanriLorDevice.getAwDeviceUid(context), hmac == null ? new byte[0] : hmac.getBytes(), this);
        } else {
            handleNextHandler(dataModel);
        }

    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        Logger2.error(TAG, "User information fetch failed", exception);
        // A failed fetch is logged and does not stop the chain.
        handleNextHandler(dataModel);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        handleNextHandler(dataModel);
    }
}
