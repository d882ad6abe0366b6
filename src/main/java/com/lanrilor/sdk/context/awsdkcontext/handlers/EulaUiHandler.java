/*
 * Shows the EULA screen during login when the model asks for a background sync and carries EULA
 * info, and otherwise passes the model straight to the next handler.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import chain.BaseHandler;
import loginflow.LoginFlowHost;
import app.util2.Logger2;

public class EulaUiHandler extends BaseHandler {

    public static final String TAG = "EulaUiHandler";

    public EulaUiHandler(LoginFlowHost.Listener callBack) {
        super(callBack);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
       this.dataModel = dataModel;
       // Progress is reported before the check, so it happens on both branches; a null model fails
       // at the check below.
       reportProgress(dataModel);
       // Launch Eula Activity if flag is set and eula info is available.
        if(dataModel.isBackgroundSync() && dataModel.getEulaInfo()!= null) {
            Logger2.debug(TAG, "Login: start eula activity.");
            // Launch eula activity.
            Logger2.debug(TAG, "SITHLogin: start eula activity.");
            // This branch does not call handleNextHandler, so the chain does not advance from this
            // step.
            activityLauncher.getDetails(2, this);
        } else {
            handleNextHandler(dataModel);
        }

    }
}
