/*
 * Chain step that brings up the gateway proxy when needed and waits for it to report running
 * before continuing. When the data model has no host name and is either initialized or the stored
 * proxy type is PACV2, it asks the gateway helper for a proxy configuration under request code 0;
 * otherwise it moves on at once. On success it loads the configuration, registers for status
 * changes and starts the gateway, unless the gateway already runs. Each advance unregisters the
 * listener.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.text.TextUtils;

import app.util2.Logger2;
import app.preferences.secure.SDKContextHolder;
import com.lanrilor.gateway.GatewayException;
import com.lanrilor.gateway.GatewayManager;
import com.lanrilor.gateway.IGatewayStatusListener;
import com.lanrilor.gateway.config.BaseGatewayConfig;
import com.lanrilor.gateway.datamodel.GatewayDataModel;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.GatewayHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import sec.ServiceLocator;

public class GatewayConfigurationHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback, IGatewayStatusListener {

    private static final String TAG = "GatewayConfigHandle";

    private SDKDataModel dataModel;
    private AwSdkContextManager.SdkCallback callBack;
    private AwSdkContextManager.SdkUiConfig gatewayInfo;
    /**
     * Set only in onSuccess, so unregister does nothing if the configuration request never
     * succeeded.
     */
    private GatewayManager gatewayManager;

    public GatewayConfigurationHandler(AwSdkContextManager.SdkCallback sdkCallback, AwSdkContextManager.SdkUiConfig gatewayInfo) {
        this.callBack = sdkCallback;
        this.gatewayInfo = gatewayInfo;
    }

    private void unregister() {
        if (gatewayManager != null) {
            try {
                gatewayManager.unregisterGatewayStatusListener(this);
            } catch (GatewayException e) {
                // The failure is only logged; the caller carries on as if unregistering had
                // worked.
                Logger2.error(TAG, "exception while unRegistering gateway listener");
            }
        }
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        final GatewayDataModel gatewayDataModel = new GatewayDataModel(SDKContextHolder.getSDKContext().getContext());
        // Example: an empty host name with an uninitialized model still configures the proxy if
        // the stored proxy type is PACV2, while a non-empty host name always skips.
        if (TextUtils.isEmpty(dataModel.getHostName()) && (dataModel.isInitialized() || gatewayDataModel.getProxyType() == ProxySetupType.PACV2)) {
            try {
                GatewayHelper gatewayHelper = (GatewayHelper) ServiceLocator.get(GatewayHelper.class);
                gatewayHelper.createProxyConfiguration(0, this);
            } catch (LanriLorSDKException e) {
                onFailed(e);
            }
        } else {
            handleNextHandler(dataModel);
        }
    }

    @Override
    public void handleNextHandler(SDKDataModel dataModel) {
        super.handleNextHandler(dataModel);
        // Runs after the next handler has been started, so the listener is dropped only once the
        // chain has moved on, including after status-driven advances.
        unregister();
    }

    @Override
    public void onError(int errorCode) {
        Logger2.debug(TAG, "Gateway Configuration Handler Error with errorCode:" + errorCode);
        // Every gateway error code is mapped to the same invalid-config status.
        onFailed(new LanriLorSDKException(SDKStatusCode.GATEWAY_INVALID_CONFIG));
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        // On a secure channel the failure is tolerated: notifications are turned off and the chain
        // continues. Otherwise the chain stops and the outer callback receives the exception.
        if (dataModel.isSecureChannel()) {
            Logger2.debug(TAG, "Skipping setup when failed with exception e:" + exception);
            dataModel.setNotificationsEnabled(false);
            handleNextHandler(dataModel);
        } else {
            Logger2.error(TAG, "Failed with exception:" + exception);
            callBack.onFailed(exception);
            unregister();
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        Logger2.debug(TAG, "onSuccess called");
        try {
            GatewayManager manager = GatewayManager.getInstance(SDKContextHolder.getSDKContext().getContext());
            this.gatewayManager = manager;
            // If the gateway already runs, the result is not loaded and the listener is not
            // registered.
            if (!manager.isRunning()) {
                manager.loadConfiguration((BaseGatewayConfig) result);
                manager.registerGatewayStatusListener(this);
                // The chain does not advance here; it waits for onStatusChange.
                manager.start();
            } else {
                handleNextHandler(dataModel);
            }
        } catch (GatewayException e) {
            onFailed(new LanriLorSDKException(SDKStatusCode.GATEWAY_INVALID_CONFIG));
        }
    }

    @Override
    public void onStatusChange(int status) {
        Logger2.debug(TAG, "Status Changed to gatewayStatus:" + status);
        // Only status 3 advances the chain; any other status is just logged.
        if (3 == status) {
            handleNextHandler(dataModel);
        }
    }
}
