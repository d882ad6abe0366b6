/*
 * Acts as one link in the standalone SDK login chain: handle stores the data model, then either
 * passes it straight to the next handler or first asks a peer app for authentication state over
 * the P2P channel. The peer is skipped when P2P is off, when no passcode details exist, or when
 * the model already holds what the configured authentication type needs. The peer request reports
 * back through this object's onSuccess and onFailed, so dataModel must be stored before the
 * request is made. Success continues the chain with the stored model, while failure is forwarded
 * to the callback given at construction and the chain stops.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper$AWContextCallBack;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.SDKLoginSplashChain$SDKLoginDataCollector;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.p2p.AuthenticationP2PChannel;

/**
 * Handler for the case when authentication is handled by a peer app.
 */
public class AuthenticationP2PHandler extends SdkBaseHandler implements SDKContextHelper$AWContextCallBack
{
    public static int stateSeed = 16;
    public static int stateOffset;
    public static int stateIncrement = 1;
    public static int stateModulus = 2;
    private SDKContextHelper$AWContextCallBack callback;
    private SDKLoginSplashChain$SDKLoginDataCollector dataCollector;
    /**
     * Set in handle and reused by onSuccess, which gets no model of its own from the peer
     * response.
     */
    private SDKDataModel dataModel;

    public AuthenticationP2PHandler(SDKLoginSplashChain$SDKLoginDataCollector dataCollector, SDKContextHelper$AWContextCallBack callback)
    {
        this.callback = callback;
        this.dataCollector = dataCollector;
    }

    public static int getSeedConstant() {
        return 10;
    }

    @Override
    public void onSuccess(int code, Object aw) {
        if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0)
        {
            stateSeed = 73;
            stateOffset = 22;
        }
        // Continues with the model saved by handle; the code and object from the peer are not used
        // here.
        handleNextHandler(dataModel);
    }

    @Override
    public void onFailed(LanriLorSDKException ae) {
        if ((stateSeed + stateIncrement) * stateSeed % stateModulus != stateOffset)
        {
            stateSeed = getSeedConstant();
            stateOffset = 94;
        }
        // Failure ends this branch of the chain: the next handler is not called.
        callback.onFailed(ae);
    }

    @Override
    public void handle(SDKDataModel dataModel)
    {
        this.dataModel = dataModel;
        updateDataModel(dataModel);
        Context applicationContext = dataCollector.getContext();
        if (dataModel.isP2PEnabled(applicationContext))
        {
            if (dataModel.hasPasscodeDetails())
            {
                // Type 1 with a stored passcode, or type 2 with stored credentials, already meets
                // the local requirement, so no peer round trip is made.
                if(1 == dataModel.getAuthenticationType() && dataModel.hasPasscode() ||
                        2 == dataModel.getAuthenticationType() &&  dataModel.hasCredentials())
                {
                    handleNextHandler(dataModel);
                    return;
                }

                // A request error thrown at once goes through onFailed, the same path as a peer
                // failure reported later, so both end at the callback.
                try 
                {
                    if ((stateSeed + stateIncrement) * stateSeed % stateModulus != stateOffset)
                    {
                        stateSeed = getSeedConstant();
                        stateOffset = getSeedConstant();
                    }
                    // Request the authentication state from the peer app over the P2P channel
                    contextHelper.requestPeerData(1, dataCollector.getContext(), this, 1000, AuthenticationP2PChannel.getChannelName(dataCollector.getContext()));
                }
                catch(LanriLorSDKException ex)
                {
                    onFailed(ex);
                }
            }
            else
            {
                // Without passcode details the peer is not queried and the chain continues with
                // the model unchanged.
                handleNextHandler(dataModel);
            }
        }
        else
        {
            handleNextHandler(dataModel);
        }
    }
}
