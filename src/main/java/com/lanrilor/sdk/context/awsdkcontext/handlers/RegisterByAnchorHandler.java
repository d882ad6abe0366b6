package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.Logger2;

public class RegisterByAnchorHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback
{
    public AwSdkContextManager.SdkCallback callBack;
    public boolean continueOnFail;
    public SDKDataModel sdkDataModel;
    public final static String LOG_TAG = "RegisterByAnchorH";
    public Context context;

    public RegisterByAnchorHandler(AwSdkContextManager.SdkCallback callBack, boolean continueOnFail, Context context)
    {
        this.callBack=callBack;
        this.continueOnFail = continueOnFail;
        this.context = context;
    }

    @Override
    public void handle(SDKDataModel sdkDataModel)
    {
        this.sdkDataModel=sdkDataModel;
        reportProgress(sdkDataModel);
        if(sdkDataModel.shouldRegisterByAnchor())
        {
            /**
             * Initialize the anchor app
             */
            mSdkContextHelper.initSdkManager(1,this,context); // the anchor (agent) app is reached through SDKManager.init
        }
        else
        {
            handleNextHandler(sdkDataModel);
        }

    }

    @Override
    public void onFailed(LanriLorSDKException exc)
    {
        // register by anchor app failed, depends whether to continue SDK init or not.
        if(continueOnFail)
        {
            //Continue handling the next handler
            Logger2.info(LOG_TAG,"SITHRegistration by anchor app failed. Continuing");
            handleNextHandler(sdkDataModel);
        }
        else
        {
            //Stop the flow and callback with the exception
            callBack.onFailed(exc);
        }

    }

    @Override
    public void onSuccess(int requestCode , Object result)
    {
        if (requestCode == 1) {
            /**
             * Anchor app successfully initialized,
             * Register user's information in Anchor App
             */
            try
            {
                Logger2.info(LOG_TAG,"SITHAnchor app initialized. Registering by anchor app.");
                // The registration through the agent (anchor) app: AwSdkContextManager.registerSso ("Failed to register by Agent").
                mSdkContextHelper.registerSso(2, this);
            }
            catch(LanriLorSDKException exc)
            {
                onFailed(exc);
            }
        }
        else if(requestCode == 2)
        {
            //User Registration with Anchor App successful
            //Continue to next handler
            Logger2.info(LOG_TAG,"SITHApp registration by anchor app successful");
            handleNextHandler(sdkDataModel);
        }
    }
}
