/*
 * Copies server, group and user details from the anchor app into the data model, then sets the
 * authentication mode from the anchor's SSO status. handle skips the anchor when the mode is
 * already "standAlone" and a server url is stored; otherwise initManager delivers the SDKManager
 * to onSuccess. onSuccess normalises the url, stores the details and calls resolveSsoMode.
 * Unavailable, unenrolled or failed anchors, and any connection error, all go through
 * fallbackToStandalone, which either proceeds in standalone mode or reports
 * SDK_NO_ANCHOR_APP_FAILED to the outer callback.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.anchor;

import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.SsoSessionReturnCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.ManagedAppChain;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.util.Logger;

/**
 * Fetches the server url, group id and enrollment user details from the anchor app and resolves the SSO mode.
 * Falls back to standalone mode when the anchor app is not available and standalone is allowed.
 */

public class FetchSrvDetailsAnchor extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();

    private static final String TAG = "FetchSrvDetailsAnchor";

    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";

    private boolean standAloneAllowed;
    private ManagedAppChain.SDKContextDataCollector collector;
    private SDKContextHelper.AWContextCallBack callBack;
    private SDKDataModel dataModel;

    public FetchSrvDetailsAnchor( ManagedAppChain.SDKContextDataCollector sdkContextDataCollector, SDKContextHelper.AWContextCallBack awCallBack, boolean standaloneAllowed ) {
        this.collector = sdkContextDataCollector;
        this.standAloneAllowed = standaloneAllowed;
        this.callBack = awCallBack;
    }


    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        // Both conditions are needed: standalone mode without a stored server url still contacts
        // the anchor to get one.
        if ("standAlone".equals(dataModel.getAuthenticationMode()) && !TextUtils.isEmpty(dataModel.getServerUrl())) {
            proceed(dataModel);
        } else {
            Logger.verbose(TAG, "SITH: Initializing anchor app");
            helper.initManager(0, this, collector.getContext());
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        SDKManager manager = (SDKManager) result;
        try {
            String url = manager.getServerName();
            int port = manager.getServerPort();

            // An empty server name leaves the host and server source untouched.
            if (!TextUtils.isEmpty(url)){
                String lowerCaseURL = url.toLowerCase().trim();
                if (!lowerCaseURL.startsWith(HTTPS_PREFIX) && !lowerCaseURL.startsWith(HTTP_PREFIX)) {
                    lowerCaseURL = HTTPS_PREFIX + lowerCaseURL;
                }
                /* Ports 443 and 80 are left out of the server url;
                 * any other positive port number is appended.
                 */
                lowerCaseURL = (port > 0 && port != 443 && port != 80? lowerCaseURL + ":"+port : lowerCaseURL);
                dataModel.setHost(lowerCaseURL);
                dataModel.setServerSource(SDKDataModel.ServerSource.ANCHOR);
            }

            String groupId = manager.getGroupId();
            String userName = manager.getEnrollmentUsername();
            // An empty group id or user name from the anchor keeps the value already in the model.
            if (!TextUtils.isEmpty(groupId)) {
                dataModel.setGroupId(groupId);
            }
            if (!TextUtils.isEmpty(userName)) {
                dataModel.setUsername(userName);
            }

            try{
                // A user id that fails to parse is logged and leaves the stored id as it is; the
                // group id and user name set above are kept.
                long userId = Long.parseLong(manager.getEnrollmentInfo().getUserId());
                dataModel.setUserId(userId);
            } catch (NumberFormatException e) {
                Logger.error(TAG, "Login: NumberFormatException for user id.");
            }
            Logger.debug(TAG,"Login: server details fetch successfully from anchor app.");
        } catch (LanriLorSDKException e) {
            // A read failure skips the remaining copies, but resolveSsoMode still runs on the same
            // manager.
            Logger.error(TAG, "Login: error retrieving the data");
        }

        Logger.verbose(TAG, "SITH: Successfully connected to anchor app");
        resolveSsoMode(manager);
    }

    private void resolveSsoMode(SDKManager manager) {
        SsoSessionReturnCode result = manager.getSSOStatus();
        Logger.debug(TAG, "Login: resolve SSO mode, result code is: "+result);
        // Only the three failure codes return without proceed, since fallbackToStandalone decides
        // whether the chain continues; every other code, including unlisted ones, proceeds with
        // whatever mode its case set.
        switch (result){
            case BROKER_APP_NOT_AVAILABLE:
            case BROKER_APP_NOT_ENROLLED: // fall through
            case FAIL:
                fallbackToStandalone();
                return;
            case SSO_MODE_DISABLED:
                dataModel.setAuthenticationMode("ssoDisabled");
                Logger.verbose(TAG, "SITH: SSO mode resolved to disabled");
                break;
            case SUCCESS:
                dataModel.setAuthenticationMode("ssoDisabled");
                break;
            default:
                break;
        }
        proceed(dataModel);
    }



    private void fallbackToStandalone() {
        // When standalone is not allowed, the chain stops and the outer callback gets the error
        // instead of proceed.
        if (standAloneAllowed){
            Logger.verbose(TAG, "SITH: Proceeding in standalone mode");
            dataModel.setAuthenticationMode("standAlone");
            proceed(dataModel);
        }
        else {
            callBack.onError(new LanriLorSDKException(SDKStatusCode.SDK_NO_ANCHOR_APP_FAILED));
        }
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        // A failed anchor connection is not forwarded as is; it is treated like an unavailable
        // anchor, so with standalone allowed the chain still proceeds.
        fallbackToStandalone();
    }
}
