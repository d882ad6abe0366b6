/*
 * Registers the app for common identity by trading one HMAC for the other through
 * SDKContextHelper.validateMasterHmac. handle skips the exchange when common identity is disabled
 * or when the model has both tokens or neither. It fetches the master HMAC with the app HMAC
 * (request code 40) when only the app HMAC exists, and the app HMAC with the master HMAC (code 20)
 * in the reverse case. The requestType field remembers the pending request, because onError
 * receives no code. Both callbacks end in proceed, so a failed registration does not stop the
 * chain.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.p2p.HmacP2PChannel;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.util.Logger;

/**
 * This class checks conditions to further register app using app hmac or master hmac, handles the
 * response of the registration request and fetches the hmac accordingly
 */

public class MasterHmacValidationHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    private SDKDataModel dataModel;
    private Context context;
    private static final String logTag = "MasterHmacValidationHan";
    /**
     * Request codes are passed to validateMasterHmac and come back as onSuccess's requestType,
     * which selects the token setter.
     */
    private static final int APP_HMAC_REQUEST_CODE = 20;
    private static final int MASTER_HMAC_REQUEST_CODE = 40;
    /**
     * Reset to 0 on every handle call, so a code left from an earlier run cannot select a branch
     * in onError when no request was sent.
     */
    private int requestType;

    public MasterHmacValidationHandler(Context context) {
          this.context = context;
    }

    @Override
    public void onSuccess(int requestType, Object response) {
        // Uses the code handed to the callback rather than the field. The response is cast to
        // String; an unknown code stores nothing but still proceeds.
        switch (requestType) {
            case APP_HMAC_REQUEST_CODE:
                Logger.v (logTag, "SITH: App registration successful. App hmac fetched successfully");
                dataModel.setHmacToken((String) response);
                break;

            case MASTER_HMAC_REQUEST_CODE:
                Logger.v(logTag, "SITH: App registration successful. Master hmac fetched successfully");
                dataModel.setMasterHmacToken((String) response);
                // Only a newly fetched master HMAC is pushed to the HMAC P2P channel; an app HMAC
                // is not.
                notifyP2PChannel();
                break;

            default:
                break;
        }
        proceed(dataModel);
    }

    /**
     * Does nothing unless context is a P2PContext and a channel exists for the host returned by
     * HmacP2PChannel.loadHost.
     */
    private void notifyP2PChannel() {
        if (context instanceof P2PContext) {
            P2PChannel channel = ((P2PContext) context).getChannel(HmacP2PChannel.loadHost(context));
            if (channel != null) {
                channel.pushData();
            }
        }
    }

    @Override
    public void onError(LanriLorSDKException ex) {

        // A master-HMAC failure only logs and leaves the master token empty, so a later handle
        // call with the same model takes the master branch again.
        if (requestType == MASTER_HMAC_REQUEST_CODE) {
            Logger.e(logTag, "SITH: Master Hmac request failed " +
                    "please make sure com.lanrilor.sso package is in your console to apply common identity");

        }
        else if (requestType == APP_HMAC_REQUEST_CODE && ex.getStatusCode() != SDKStatusCode.SDK_CONTEXT_NO_NETWORK) {
            // For an app-HMAC failure other than no network, the master token is cleared to "", so
            // a later handle call no longer matches the app-HMAC branch, which needs a non-empty
            // master token. A no-network failure keeps the token so the exchange can be retried.
            dataModel.setMasterHmacToken("");
            Logger.e(logTag, "SITH: using Master Hmac to register App failed, please make " +
                    "sure com.lanrilor.sso package is in your console to apply common identity");
        }
        proceed(dataModel);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        requestType = 0;

        if (!dataModel.isCommonIdentityEnabled(context)) {
            Logger.v(logTag, "SITH: Common identity disabled. Continuing without app registration");
            proceed(dataModel);
        } else if (dataModel.hasHmacToken() && TextUtils.isEmpty(dataModel.getMasterHmacToken())) {
            requestType = MASTER_HMAC_REQUEST_CODE;
            Logger.v(logTag, "SITH: Starting app registration. Fetching master hmac using app hmac");
            // Here the sso package and the app HMAC identify the requester and the app's own
            // package is the target. The app-HMAC branch swaps the two packages and uses the
            // master HMAC instead.
            new SDKContextHelper().validateMasterHmac(MASTER_HMAC_REQUEST_CODE, context, dataModel.getServerUrl(),
                    LanriLorDevice.getAwDeviceUid(context), "com.lanrilor.sso",
                    dataModel.getHmacToken(),context.getPackageName(), this);
        } else if (!TextUtils.isEmpty(dataModel.getMasterHmacToken()) && !dataModel.hasHmacToken()) {
            requestType = APP_HMAC_REQUEST_CODE;
            Logger.v(logTag, "SITH: Starting app registration. Fetching app hmac using master hmac");
            new SDKContextHelper().validateMasterHmac(APP_HMAC_REQUEST_CODE, context, dataModel.getServerUrl(),
                    LanriLorDevice.getAwDeviceUid(context), context.getPackageName(),
                    dataModel.getMasterHmacToken(), "com.lanrilor.sso", this);
        } else {
            // Reached when both tokens are present or both are missing.
            Logger.v(logTag, "SITH: Skipping app registration");
            proceed(dataModel);
        }
    }
}
