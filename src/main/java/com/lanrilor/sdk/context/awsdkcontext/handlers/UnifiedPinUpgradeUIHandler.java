/*
 * Chain step that can show an SSO validation screen before an upgrade, but only when the app has
 * no stored token, no token flow is active, registration is required and the app type is not
 * "standAlone". Upgrade type 1 starts details step 4 and type 2 starts step 7; every other case
 * proceeds at once.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;
import com.lanrilor.util.Logger;

public class UnifiedPinUpgradeUIHandler extends UiDetailsBase
{
    private final String tag = "UnifiedPinUpgradeUIHandler";
    /**
     * Cast to UnifiedPinContext in handle, so the context from the settings must implement that
     * interface.
     */
    private Context context;

    public UnifiedPinUpgradeUIHandler(DetailsCollector callback, SDKContextHelper.InitSettings settings){
        super(callback);
        this.context = settings.getContext();
    }

    @Override
    public void handle(SDKDataModel dataModel)
    {
        this.dataModel = dataModel;
        reportProgress(dataModel);

        // Any token already in storage skips the upgrade screens entirely.
        Token token = ((UnifiedPinContext)context).getTokenStorage().peekToken();
        if (!dataModel.isTokenFlowActive() && token == null)
        {
            // Example: upgrade type 2 with registration required and app type "managed" starts
            // step 7; the same values with app type "standAlone", or with upgrade type 3, proceed
            // instead.
            if (dataModel.getUpgradeType() == 1 &&
                    dataModel.isRegistrationRequired() && !"standAlone".equals(dataModel.getAppType()))
            {
                Logger.log(tag + ": validate SSO for upgrade to passcode.");
                Logger.debug(tag, "SITH: SDK Initialization: UnifiedPinUpgradeUIHandler: validate SSO for upgrade to passcode.");
                // handle does not proceed on this branch; the chain waits for the details step.
                detailsCollector.startDetails(4, this);
            }
            else if(dataModel.getUpgradeType() == 2 &&
                    dataModel.isRegistrationRequired() && !"standAlone".equals(dataModel.getAppType()))
            {
                Logger.log(tag + ": validate SSO for upgrade to username password.");
                Logger.debug(tag, "SITH: SDK Initialization: UnifiedPinUpgradeUIHandler: validate SSO for upgrade to username password.");
                detailsCollector.startDetails(7, this);
            }
            else
            {
                proceed(dataModel);
            }
        }
        else
        {
            proceed(dataModel);
        }

    }

}
