package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import base.BaseHandler;
import app.util2.Logger2;

public class EulaUiHandler extends BaseHandler {

    public static final String TAG = "EulaUiHandler";

    public EulaUiHandler(BaseHandler.Callback callBack) {
        super(callBack);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
       this.model = dataModel;
       reportProgress(dataModel);
       // Launch Eula Activity if flag is set and eula info is available.
        if(dataModel.isBackgroundSync() && dataModel.getEulaInfo()!= null) {
            Logger2.debug(TAG, "Login: start eula activity.");
            // Launch eula activity.
            Logger2.debug(TAG, "SITHLogin: start eula activity.");
            delegate.getDetails(2, this);
        } else {
            handleNextHandler(dataModel);
        }

    }
}
