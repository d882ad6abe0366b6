/*
 * Presents support contact details to a SupportSettingView. bindView shows the locally stored
 * details at once, then asks SDKContextHelper to fetch fresh ones. A successful fetch overwrites
 * the stored copy and redraws the view, while a failure only logs, so the cached details stay on
 * screen.
 */
package com.lanrilor.login.ui.settings.supportsettings;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.models.SupportDetails;
import com.lanrilor.util.Logger;

class AWSupportSettingPresenter implements SupportSettingPresenter, SDKContextHelper.AWContextCallBack {
    private Context context;
    /**
     * Both collaborators are built per presenter instance, and the data model is the cache that
     * onSuccess writes into.
     */
    SDKContextHelper contextHelper = new SDKContextHelper();
    SDKDataModel dataModel = new SdkPreferenceDataModel();

    private SupportSettingView view;

    public AWSupportSettingPresenter(Context context) {
        this.context = context;
    }

    public SupportDetails getSupportDetails(){
        return dataModel.getSupportDetails();
    }

    /**
     * Assumes the fetch delivers a SupportDetails; any other payload type throws
     * ClassCastException here.
     */
    @Override
    public void onSuccess(int requestType, Object data) {
        SupportDetails newSupportDetails = (SupportDetails) data;
        dataModel.setSupportDetails(newSupportDetails);
        view.showSupportDetails(newSupportDetails);
    }

    /**
     * The view is stored before the fetch starts because onSuccess needs it, and it receives two
     * show calls: cached details now, then fetched ones.
     */
    @Override
    public void bindView(SupportSettingView view) {
        this.view = view;
        view.showSupportDetails(getSupportDetails());
        // Request type 0 is passed through unchanged to the callback's requestType.
        contextHelper.fetchSupportDetails(0, context, dataModel.getServerUrl(), LanriLorDevice
                .getDeviceId(context), this);
    }

    /**
     * The view is not told of the failure.
     */
    @Override
    public void onFailure(LanriLorSDKException exception) {
        Logger.error("failed to update the support setting", exception);
    }
}
