/*
 * Syncs the group id and, when missing, the enrollment password from the anchor app into the data
 * model. handle skips the anchor in "standAlone" mode; otherwise initManager calls back into
 * onSuccess with the SDKManager. A group change wipes settings and sends an update through a
 * service intent before the new id is stored. Read failures are only logged, so the chain proceeds
 * after any successful connection, while connection errors go to the outer callback.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.anchor;

import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.LanriLorSDKServiceIntentHelper;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.ManagedAppChain;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.util.Logger;

/**
 * Fetch the enrollment password from the anchor app when none is stored yet.
 * Detect group id in anchor apps, if group id has changed, clear app and SDK settings.
 *
 */
public class FetchPasswordAndCheckGroupChangeAnchor extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();

    private static final String TAG = "FetchPasswordAndCheckGr";

    private ManagedAppChain.SDKContextDataCollector collector;
    private SDKContextHelper.AWContextCallBack callBack;
    private SDKDataModel dataModel;

    public FetchPasswordAndCheckGroupChangeAnchor(ManagedAppChain.SDKContextDataCollector sdkContextDataCollector, SDKContextHelper.AWContextCallBack awCallBack) {
        this.collector = sdkContextDataCollector;
        this.callBack = awCallBack;
    }


    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if (!"standAlone".equals(dataModel.getSsoMode())){
            helper.initManager(0, this, collector.getContext());
        }
        else proceed(dataModel);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        SDKManager manager = ((SDKManager)result);
        try {
            String groupId = manager.getGroupId();
            // Compared with the stored id before setGroupId overwrites it; because the wipe
            // happens first, the new id is kept after it.
            if (dataModel.hasGroupChanged(groupId)){
                Logger.debug(TAG, "SITH: Login: group id change, clear sdk and app settings to fetch again.");
                dataModel.clearSettings();
                new LanriLorSDKServiceIntentHelper(collector.getContext()).sendOgUpdateStatus();
            }
            dataModel.setGroupId(groupId);
            // A stored password is never replaced: the anchor's password is read only when none is
            // held, and an empty one from the anchor leaves the model unchanged.
            if (TextUtils.isEmpty(dataModel.getPassword())){
                String password = manager.getEnrollmentInfo().getPassword();
                if (!TextUtils.isEmpty(password)) {
                    Logger.verbose(TAG, "SITH: Enrollment password updated");
                    dataModel.setPassword(password);
                }
            }
        } catch (LanriLorSDKException e) {
            // An exception skips the rest of the try block but not the proceed below, so a read
            // failure does not stop the chain.
            Logger.error(TAG, "Login: error retrieving the data; "+e.getMessage());
        }
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        callBack.onError(exception);
    }
}
